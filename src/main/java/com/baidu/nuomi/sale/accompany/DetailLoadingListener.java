/*
 * Shows the detail fragment's loading dialog when its request begins, with a DetailCancelListener
 * attached so that cancelling the dialog aborts the request, and dismisses the dialog when the
 * request ends.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class DetailLoadingListener implements ApiRequest.RequestLifecycle {

    final AccompanyDetailFragment fragment;

    DetailLoadingListener(AccompanyDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        this.fragment.showLoadingDialog(false, new DetailCancelListener(this));
    }

    @Override
    public void onEnd() {
        this.fragment.dismissLoadingDialog();
    }

}
