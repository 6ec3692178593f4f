/*
 * Shows the fragment's loading dialog while the submit request runs and dismisses it when the
 * request ends; no cancel listener is supplied.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class MaintenanceSubmitLoadingCallback implements ApiRequest.RequestLifecycle {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceSubmitLoadingCallback(MaintenanceStoreMaterialsFragment fragment) {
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
