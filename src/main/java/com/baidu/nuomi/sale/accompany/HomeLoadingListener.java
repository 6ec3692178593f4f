/*
 * Ties the home screen's request lifecycle to its loading dialog: onBegin shows the dialog with a
 * HomeCancelListener, which cancels accomCountRequestApi if the dialog is cancelled, and onEnd
 * hides the dialog.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class HomeLoadingListener implements ApiRequest.RequestLifecycle {

    final AccompanyHomeFragment fragment;

    HomeLoadingListener(AccompanyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBegin() {
        this.fragment.showLoadingDialog(false,
                new HomeCancelListener(this));
    }

    @Override
    public void onEnd() {
        this.fragment.dismissLoadingDialog();

    }

}
