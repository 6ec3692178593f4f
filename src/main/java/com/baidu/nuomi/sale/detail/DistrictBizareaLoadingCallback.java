/*
 * Lifecycle hooks for the district/business-area lookup. Begin shows the loading dialog wired to
 * DistrictBizareaCancelListener, and end dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class DistrictBizareaLoadingCallback implements ApiRequest.RequestLifecycle {

    final CreateOrEditFragment fragment;

    DistrictBizareaLoadingCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new DistrictBizareaCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
