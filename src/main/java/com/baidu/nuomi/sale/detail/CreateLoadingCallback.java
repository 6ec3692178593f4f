/*
 * Lifecycle hooks for the create request. Begin shows the loading dialog wired to
 * CreateCancelListener, and end dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class CreateLoadingCallback implements ApiRequest.RequestLifecycle {

    final CreateOrEditFragment fragment;

    CreateLoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new CreateCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
