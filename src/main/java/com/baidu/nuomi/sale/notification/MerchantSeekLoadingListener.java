/*
 * Request lifecycle hook matching the dialog listener: onBegin shows the fragment's loading dialog
 * with the same arguments, and onEnd dismisses it again.
 */
package com.baidu.nuomi.sale.notification;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class MerchantSeekLoadingListener implements ApiRequest.RequestLifecycle {
    final MerchantSeekCooperationFragment fragment;

    MerchantSeekLoadingListener(MerchantSeekCooperationFragment frg) {
        super();
        fragment = frg;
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
