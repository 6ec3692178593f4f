/*
 * Shows a no-more-data toast, then tells the dialog fragment's pull-to-refresh view that
 * refreshing has finished.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.common.util.UiUtils;

class DialogNoMoreDataTask implements Runnable {
    final PullToRefreshDialogFragment fragment;

    DialogNoMoreDataTask(PullToRefreshDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiUtils.showToast((CharSequence) "没有更多数据啦!");
        fragment.mPullToRefreshView.onRefreshComplete();
    }
}
