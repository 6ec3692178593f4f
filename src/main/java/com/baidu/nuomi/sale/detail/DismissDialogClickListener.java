/*
 * Click handler for a tip dialog button: onClick dismisses the dialog it was constructed with and
 * takes no other action.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DismissDialogClickListener implements View.OnClickListener {

    final DetailFragment fragment;
    final CustomDialog.TipDialog dialog;

    DismissDialogClickListener(DetailFragment f, CustomDialog.TipDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
