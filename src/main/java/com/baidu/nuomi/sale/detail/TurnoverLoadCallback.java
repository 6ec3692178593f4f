/*
 * Lifecycle hook for the turnover history request. onBegin shows a loading dialog only when
 * showLoading is set, and its cancel listener aborts the request; onEnd always dismisses the
 * dialog.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

/**
 * 营业额历史请求开始时显示加载框，结束时隐藏
 */
class TurnoverLoadCallback implements ApiRequest.RequestLifecycle {
    final TurnoverHistoryFragment fragment;
    final boolean showLoading;

    TurnoverLoadCallback(TurnoverHistoryFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }

    @Override
    public void onBegin() {
        if (showLoading) {
            fragment.showLoadingDialog(false, new TurnoverCancelListener(this));
        }
    }

    @Override
    public void onEnd() {
        // Runs whether or not onBegin showed a dialog.
        fragment.dismissLoadingDialog();
    }

}
