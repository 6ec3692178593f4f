/*
 * Tip dialog button for FirmDetailFragment whose click dismisses the dialog passed at construction
 * and takes no other action.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class FirmDetailDismissClickListener implements View.OnClickListener {

    final FirmDetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    FirmDetailDismissClickListener(FirmDetailFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
