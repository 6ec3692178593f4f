/*
 * Lifecycle hooks for the brand search request. Begin shows the loading dialog wired to
 * LoadingCancelListener, and end dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingCallback implements ApiRequest.RequestLifecycle {

    final CreateOrEditFragment fragment;

    LoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new LoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
