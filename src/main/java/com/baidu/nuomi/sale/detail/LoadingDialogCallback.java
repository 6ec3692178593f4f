/*
 * Shows the fragment's loading dialog when a submit request starts, with cancel wired to abort it,
 * and dismisses the dialog when the request ends.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingDialogCallback implements ApiRequest.RequestLifecycle{

    final CreateOrEditFragment fragment;

    LoadingDialogCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new SubmitCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
