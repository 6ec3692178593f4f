/*
 * Cancel listener for the delete loading dialog. It reaches the dialog fragment through its owning
 * callback and cancels the delete request through the fragment's mapi service.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class ContactDialogDeleteCancelListener implements DialogInterface.OnCancelListener {

    final ContactDialogDeleteCallback owner;
    
    ContactDialogDeleteCancelListener(ContactDialogDeleteCallback contactDialogDeleteCallback) {
        this.owner = contactDialogDeleteCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.mContactDeleteRequestApi.cancel(owner.fragment.mapiService());
    }

}
