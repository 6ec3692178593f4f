/*
 * Cancel-button handler for a DraftAdvancedFragment tip dialog. A click only dismisses that dialog
 * and makes no change to the fragment or its drafts.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class AdvancedDialogCancelListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final CustomDialog.TipDialog dialog;

    AdvancedDialogCancelListener(DraftAdvancedFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
