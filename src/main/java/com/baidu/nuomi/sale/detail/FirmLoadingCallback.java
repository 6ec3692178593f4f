/*
 * Ties an OwnRequest's lifecycle to FirmDetailFragment's loading dialog. onBegin shows the dialog
 * with a FirmLoadingCancelListener, so cancelling the dialog cancels this request; onEnd dismisses
 * it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.OwnRequest;

class FirmLoadingCallback implements ApiRequest.RequestLifecycle {

    final FirmDetailFragment fragment;
    final OwnRequest request;

    FirmLoadingCallback(FirmDetailFragment f, OwnRequest r) {
        fragment = f;
        request = r;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new FirmLoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
