/*
 * Binds the contact edit request's lifecycle to the fragment's loading dialog. onBegin shows the
 * dialog with a new cancel listener able to abort mContactEditRequestApi, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ContactEditLoadingListener implements ApiRequest.RequestLifecycle {

    final ContactOperationFragment fragment;

    ContactEditLoadingListener(final ContactOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false,new ContactEditCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
