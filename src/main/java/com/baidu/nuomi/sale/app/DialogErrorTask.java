/*
 * PullToRefreshDialogCallback.onError posts this with a 300 ms delay. It builds a network error
 * message from the throwable, toasts it, then tells the fragment the load failed.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class DialogErrorTask implements Runnable {
    final PullToRefreshDialogCallback outer;
    final Throwable error;

    DialogErrorTask(PullToRefreshDialogCallback outer, Throwable error) {
        this.outer = outer;
        this.error = error;
    }

    @Override
    public void run() {
        String errorMsg = ErrorMessageUtil.getNetworkErrorMessage(error);
        UiUtils.showToastMessage(errorMsg);
        outer.fragment.onFailureCallback();
    }
}
