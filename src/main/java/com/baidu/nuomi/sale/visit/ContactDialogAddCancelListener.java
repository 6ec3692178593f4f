/*
 * Cancel listener for the add-contact loading dialog. It reaches the fragment through its owning
 * callback and cancels the pending add request through the fragment's mapi service.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class ContactDialogAddCancelListener implements DialogInterface.OnCancelListener {

    final ContactDialogAddCallback owner;
    
    ContactDialogAddCancelListener(ContactDialogAddCallback contactDialogAddCallback) {
        this.owner = contactDialogAddCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.fragment.mContactAddRequstApi.cancel(owner.fragment.mapiService());
    }

}
