/*
 * Ties the delete request's lifecycle to a loading dialog. The dialog is shown on begin with a
 * cancel listener that aborts the delete, and dismissed on end.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class DeleteScheduleLoadingCallback implements ApiRequest.RequestLifecycle {

    final VisitScheduleFragment fragment;

    DeleteScheduleLoadingCallback(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new DeleteScheduleCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
