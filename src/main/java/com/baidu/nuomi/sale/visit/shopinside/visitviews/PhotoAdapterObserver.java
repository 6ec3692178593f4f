/*
 * Keeps the visit summary in step with the photo grid: on every adapter data change it copies the
 * adapter's storefront image list into the SummaryBean's local images.
 */
package com.baidu.nuomi.sale.visit.shopinside.visitviews;

import android.database.DataSetObserver;

import java.util.ArrayList;

class PhotoAdapterObserver extends DataSetObserver {
    final VisitPhotoViews owner;
    PhotoAdapterObserver(VisitPhotoViews owner){
        this.owner = owner;
    }
    @Override
    public void onChanged() {
        owner.visitInfo.setLocalImages((ArrayList) owner.photoAdapter.getStoreFrontImageList());
    }

}
