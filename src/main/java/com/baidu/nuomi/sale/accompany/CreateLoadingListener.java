/*
 * Ties the create request's lifecycle to a loading dialog: onBegin shows the dialog with a
 * CreateCancelListener attached, so cancelling the dialog cancels the request, and onEnd dismisses
 * it.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class CreateLoadingListener implements ApiRequest.RequestLifecycle {

    final AccompanyCreateFragment fragment;

    CreateLoadingListener(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        this.fragment.showLoadingDialog(false,
                new CreateCancelListener(this));
    }

    @Override
    public void onEnd() {
        this.fragment.dismissLoadingDialog();
    }

}
