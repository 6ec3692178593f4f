/*
 * Lifecycle hooks for the duplicate check. Begin shows the loading dialog wired to
 * DuplicateCancelListener, and end dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class DuplicateLoadingCallback implements ApiRequest.RequestLifecycle {

    final CreateOrEditFragment fragment;

    DuplicateLoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new DuplicateCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
