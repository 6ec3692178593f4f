/*
 * Keeps IndustryView.images in step with the adapter: on each data change the list is cleared and
 * refilled from the adapter's general image list.
 */
package com.baidu.nuomi.sale.qualification.license;

import android.database.DataSetObserver;

class ImageChangeObserver extends DataSetObserver {
    final IndustryView owner;

    ImageChangeObserver(IndustryView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        owner.images.clear();
        owner.images.addAll(owner.imageAdapter.getGeneralImageList());
    }
}
