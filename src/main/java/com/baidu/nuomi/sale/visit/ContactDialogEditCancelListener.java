/*
 * Cancel listener for the edit loading dialog. It reaches the fragment through its owning callback
 * and cancels the edit request through the fragment's mapi service.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class ContactDialogEditCancelListener implements DialogInterface.OnCancelListener {

    final ContactDialogEditCallback owner;
    
    ContactDialogEditCancelListener(ContactDialogEditCallback contactDialogEditCallback) {
        this.owner = contactDialogEditCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.mContactEditRequestApi.cancel(owner.fragment.mapiService());
    }

}
