/*
 * Runs on the main thread after the home notification request fails. It shows a network error
 * toast, but only while the callback's fragment is still added and has an activity.
 */
package com.baidu.nuomi.sale.home;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ErrorToastTask implements Runnable {
    final NotificationCallback callback;
    final Throwable e;

    ErrorToastTask(NotificationCallback callback, Throwable e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
            UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(e));
        }
    }
}
