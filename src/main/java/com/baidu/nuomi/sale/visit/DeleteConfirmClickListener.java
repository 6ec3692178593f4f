/*
 * Confirm button of the delete tip dialog. It dismisses the dialog first and then asks the contact
 * operation fragment to delete the contact.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DeleteConfirmClickListener implements View.OnClickListener {

    final ContactOperationFragment fragment;
    final CustomDialog.TipDialog dialog;
    
    DeleteConfirmClickListener(ContactOperationFragment f, CustomDialog.TipDialog d) {
        this.fragment = f;
        this.dialog = d;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.deleteContact();
    }
    
}
