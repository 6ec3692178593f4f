/*
 * Ties the add-contact request's lifecycle to a loading dialog on the contact operation dialog
 * fragment. onBegin shows the dialog with a listener that cancels the add request, and onEnd
 * dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ContactDialogAddCallback implements ApiRequest.RequestLifecycle {

    final ContactOperationDialogFragment fragment;
    
    ContactDialogAddCallback(ContactOperationDialogFragment f) {
        this.fragment = f;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new ContactDialogAddCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
