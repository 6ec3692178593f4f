/*
 * Links the add fragment's loading dialog to a submit request's lifecycle. onBegin shows the
 * dialog with a SubmitCancelListener, so cancelling the dialog cancels the submit, and onEnd
 * dismisses it.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class LoadingStateListener implements ApiRequest.RequestLifecycle {
    final QualificationAddFragment fragment;

    LoadingStateListener(QualificationAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new SubmitCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment. dismissLoadingDialog();
    }
}
