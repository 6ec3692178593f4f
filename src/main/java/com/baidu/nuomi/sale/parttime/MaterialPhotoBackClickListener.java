/*
 * Sends the user back from the material photo screen with a result when the back view is clicked.
 */
package com.baidu.nuomi.sale.parttime;

import android.view.View;

class MaterialPhotoBackClickListener implements View.OnClickListener {
    final MaterialMaintainPhotoFragment fragment;

    MaterialPhotoBackClickListener(MaterialMaintainPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.goBackWithResult();
    }
}
