/*
 * Another cancel handler for a DraftAdvancedFragment tip dialog. Its click only dismisses the
 * dialog it was built with and leaves every draft untouched.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DraftDialogCancelListener implements View.OnClickListener {
    final DraftAdvancedFragment fragment;
    final CustomDialog.TipDialog dialog;

    DraftDialogCancelListener(DraftAdvancedFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
