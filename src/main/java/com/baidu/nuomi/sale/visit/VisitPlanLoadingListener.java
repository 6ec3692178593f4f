/*
 * Binds the last-to-do request's lifecycle to the add-plan fragment's loading dialog. onBegin
 * shows the dialog with a cancel listener, and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.visit.api.GetLastTodoApi;

class VisitPlanLoadingListener implements ApiRequest.RequestLifecycle {

    final VisitAddPlanFragment fragment;
    /**
     * Kept so the cancel listener can reach this exact request and abort it.
     */
    final GetLastTodoApi planService;

    VisitPlanLoadingListener(final VisitAddPlanFragment fragment, final GetLastTodoApi service) {
        this.fragment = fragment;
        this.planService = service;
    }

    @Override
    public void onBegin() {
        this.fragment.showLoadingDialog(false, new VisitPlanCancelListener(this));
    }

    @Override
    public void onEnd() {
        this.fragment.dismissLoadingDialog();
    }

}
