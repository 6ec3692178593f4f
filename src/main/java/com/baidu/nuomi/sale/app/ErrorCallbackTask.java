/*
 * PullToRefreshCallback.onError posts this with a 300 ms delay. It turns the throwable into a
 * network error message, toasts it, then calls the fragment's onFailureCallback.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ErrorCallbackTask implements Runnable{
    final PullToRefreshCallback outer;
    final Throwable throwable;
    ErrorCallbackTask(PullToRefreshCallback outer, Throwable throwable) {
        this.outer = outer;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        String errorMsg = ErrorMessageUtil.getNetworkErrorMessage(throwable);
        UiUtils.showToastMessage(errorMsg);
        outer.fragment.onFailureCallback();
    }
}
