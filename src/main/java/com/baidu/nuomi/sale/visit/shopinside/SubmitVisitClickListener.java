/*
 * Confirm button handler for the submit tip dialog. It closes the dialog, then on the fragment
 * sets the end visit type, removes the location listener and starts the background upload, in that
 * order.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class SubmitVisitClickListener implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        fragment.setEndVisitType();
        fragment.removeLocationListener();
        fragment.uploadBackgroundTask();
    }

    final VisitShopInsideFragment fragment;
    final CustomDialog.TipDialog dialog;

    SubmitVisitClickListener(VisitShopInsideFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
