/*
 * Toasts that there is no more data, then ends the PullToRefreshFragment's refresh state through
 * its pull-to-refresh view.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.util.UiUtils;

class NoMoreDataTask implements Runnable {
    final PullToRefreshFragment fragment;

    NoMoreDataTask(PullToRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiUtils.showToast((CharSequence) "没有更多数据啦!");
        fragment.mPullToRefreshView.onRefreshComplete();
    }
}
