/*
 * Ties the maintenance detail request's lifecycle to the fragment's loading dialog. The dialog is
 * shown when the request begins and dismissed when it ends, with no cancel listener passed.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class MaintenanceLoadingCallback implements ApiRequest.RequestLifecycle {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceLoadingCallback(MaintenanceStoreMaterialsFragment fragment) {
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
