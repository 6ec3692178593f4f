/*
 * Ties a request's lifecycle to the create fragment's loading dialog: the dialog is shown on begin
 * and dismissed on end. Cancelling the dialog triggers CreateLoadingCancelListener, which cancels
 * the fragment's goal-list request.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class CreateLoadingCallback implements ApiRequest.RequestLifecycle {
    final AccompanyCreateFragment fragment;

    CreateLoadingCallback(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new CreateLoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
