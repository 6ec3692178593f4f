/*
 * Cancel button of a tip dialog on the contact operation fragment. A click only dismisses the
 * dialog and leaves the fragment untouched.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DialogCancelClickListener implements View.OnClickListener {

    final ContactOperationFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    DialogCancelClickListener(ContactOperationFragment f, CustomDialog.TipDialog d) {
        this.fragment = f;
        this.dialog = d;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
