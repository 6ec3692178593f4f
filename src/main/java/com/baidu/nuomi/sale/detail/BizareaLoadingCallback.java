/*
 * Shows the fragment's loading dialog when the business-area list request begins, wired to a
 * listener that cancels that request. The dialog is dismissed when the request ends.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class BizareaLoadingCallback implements ApiRequest.RequestLifecycle {

    final CreateOrEditFragment fragment;

    BizareaLoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new BizareaLoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
