/*
 * Confirm button of the delete-contact tip dialog: it closes the dialog first, then asks the
 * fragment to delete the contact.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DeleteContactClickListener implements View.OnClickListener {

    final ContactOperationDialogFragment fragment;
    final CustomDialog.TipDialog dialog;

    DeleteContactClickListener(ContactOperationDialogFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.deleteContact();
    }
}
