/*
 * Ties the loading dialog to the store request's lifetime: onBegin shows it on the handler's
 * current fragment with a cancel listener that aborts this request, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.notification.action;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.RejectFirmRequest;

class StoreRequestCallback implements ApiRequest.RequestLifecycle {

    final ActionHandlers.StoreActionHandler storeHandler;
    final RejectFirmRequest request;

    StoreRequestCallback(ActionHandlers.StoreActionHandler storeHandler, RejectFirmRequest request) {
        this.storeHandler = storeHandler;
        this.request = request;
    }

    @Override
    public void onBegin() {
        storeHandler.fragment.showLoadingDialog(false, new LoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        storeHandler.fragment.dismissLoadingDialog();
    }
}
