/*
 * Ties the edit-contact request's lifecycle to the dialog fragment's loading dialog. onBegin shows
 * the dialog with a listener that cancels the edit request, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ContactDialogEditCallback implements ApiRequest.RequestLifecycle {

    final ContactOperationDialogFragment fragment;
    
    ContactDialogEditCallback(ContactOperationDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new ContactDialogEditCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
