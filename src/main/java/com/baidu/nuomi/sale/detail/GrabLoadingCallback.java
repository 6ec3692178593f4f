/*
 * Ties a GrabIsRequest's lifecycle to FirmDetailFragment's loading dialog. onBegin shows the
 * dialog with a GrabLoadingCancelListener, so cancelling the dialog cancels the request; onEnd
 * dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.GrabIsRequest;

class GrabLoadingCallback implements ApiRequest.RequestLifecycle {

    final FirmDetailFragment fragment;
    final GrabIsRequest request;

    GrabLoadingCallback(FirmDetailFragment f, GrabIsRequest r) {
        fragment = f;
        request = r;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new GrabLoadingCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }

}
