/*
 * Ties a request's lifecycle to the fragment's loading dialog: onBegin shows the dialog with a
 * CancelLoadingListener, so cancelling it cancels the held AutoClueInfoRequest, and onEnd
 * dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest.RequestLifecycle;
import com.baidu.nuomi.sale.detail.request.AutoClueInfoRequest;

class LoadingDialogListener implements RequestLifecycle {
    final CreateOrEditFragment fragment;
    final AutoClueInfoRequest presenter;

    LoadingDialogListener(CreateOrEditFragment fragment, AutoClueInfoRequest presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new CancelLoadingListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
