/*
 * Ties the delete-contact request's lifecycle to the dialog fragment's loading dialog. onBegin
 * shows the dialog, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ContactDialogDeleteCallback implements ApiRequest.RequestLifecycle {

    final ContactOperationDialogFragment fragment;
    
    ContactDialogDeleteCallback(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        // A new cancel listener is built on each begin and bound to this callback, so cancelling
        // this dialog stops the delete request and not any other.
        fragment.showLoadingDialog(false, new ContactDialogDeleteCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
