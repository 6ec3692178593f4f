/*
 * Click listener that closes the tip dialog it was built with, leaving the fragment untouched.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DialogDismissListener implements View.OnClickListener{

    final DetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    DialogDismissListener(DetailFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
