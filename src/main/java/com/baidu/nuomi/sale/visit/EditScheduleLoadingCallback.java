/*
 * Links the date-change request's lifecycle to a loading dialog. The dialog is shown on begin with
 * a listener that cancels the request, and dismissed on end.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class EditScheduleLoadingCallback implements ApiRequest.RequestLifecycle {

    final VisitScheduleFragment fragment;

    EditScheduleLoadingCallback(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new EditScheduleCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
