/*
 * Ties one request's lifecycle to the fragment's loading dialog: the dialog is shown when the
 * request begins and dismissed when it ends, whatever the outcome.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingCallback implements ApiRequest.RequestLifecycle {
    final MerchantSeekCooperationFragment fragment;

    LoadingCallback(MerchantSeekCooperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        this.fragment.showLoadingDialog(false, null);
    }

    @Override
    public void onEnd() {
        this.fragment.dismissLoadingDialog();
    }
}
