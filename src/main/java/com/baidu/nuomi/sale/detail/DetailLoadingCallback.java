/*
 * Ties a detail request's lifecycle to the fragment's loading dialog: shown when the request
 * begins, with cancel aborting the request, and dismissed when it ends.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.detail.request.OwnRequest;

class DetailLoadingCallback implements ApiRequest.RequestLifecycle{

    final DetailFragment fragment;
    final OwnRequest presenter;

    DetailLoadingCallback(DetailFragment fragment, OwnRequest presenter) {
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public void onBegin() {
        fragment.showLoadingDialog(false, new DetailCancelListener(this));
    }

    @Override
    public void onEnd() {
        fragment.dismissLoadingDialog();
    }
}
