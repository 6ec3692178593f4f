/*
 * Tip dialog button handler that closes the dialog, then asks the fragment's photo add view, if
 * there is one, to take a photo. With no view, only the dialog closes.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class PhotoAddClickListener implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        if (fragment.photoAddView != null) {
            fragment.photoAddView.takePhoto();
        }

    }

    final VisitShopInsideFragment fragment;
    final CustomDialog.TipDialog dialog;

    PhotoAddClickListener(VisitShopInsideFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
