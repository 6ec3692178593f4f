/*
 * Ties the token request's begin and end to the fragment's loading dialog, so the dialog is shown
 * only while the request runs.
 */
package com.baidu.nuomi.sale.more;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingCallback implements ApiRequest.RequestLifecycle {
    final CreateMainStoreAccountFragment fragment;

    LoadingCallback(CreateMainStoreAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, null);
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
