/*
 * Binds the start-visit request's lifecycle to a loading dialog. The dialog is shown on begin with
 * a listener that cancels this request, and dismissed on end.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class StartVisitLoadingCallback implements ApiRequest.RequestLifecycle {

    final VisitScheduleFragment fragment;

    StartVisitLoadingCallback(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new StartVisitCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
