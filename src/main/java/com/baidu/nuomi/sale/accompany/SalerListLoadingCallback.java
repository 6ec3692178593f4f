/*
 * Shows the create fragment's loading dialog when the saler-list request begins and dismisses it
 * when the request ends. The dialog's cancel listener stops that request.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class SalerListLoadingCallback implements ApiRequest.RequestLifecycle {
    final AccompanyCreateFragment fragment;
    SalerListLoadingCallback(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new SalerListCancelListener(this));
    }
    
    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
