/*
 * Ties the contact add request's lifecycle to the fragment's loading dialog. onBegin shows the
 * dialog with a fresh cancel listener that can abort the request, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class ContactAddLoadingListener implements ApiRequest.RequestLifecycle {

    final ContactOperationFragment fragment;

    ContactAddLoadingListener(final ContactOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new ContactAddCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
