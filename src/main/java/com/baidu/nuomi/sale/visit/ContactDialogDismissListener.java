/*
 * Click listener for a tip dialog's button on the contact operation dialog fragment. A click only
 * dismisses that dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class ContactDialogDismissListener implements View.OnClickListener {

    final ContactOperationDialogFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    ContactDialogDismissListener(ContactOperationDialogFragment fragment,CustomDialog.TipDialog d) {
        this.fragment = fragment;
        this.dialog=d;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
