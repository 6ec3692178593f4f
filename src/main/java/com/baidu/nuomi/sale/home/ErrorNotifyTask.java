/*
 * Runnable that runs after the stats request fails. If the fragment is still attached it shows the
 * network error tips, closes the loading dialog and shows a toast built from the error.
 */
package com.baidu.nuomi.sale.home;

import android.view.View;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ErrorNotifyTask implements Runnable {
    final PerformanceCallback callback;
    final Throwable error;
    ErrorNotifyTask(PerformanceCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded() || callback.fragment.getActivity() == null) {
            return;
        }

        callback.fragment.networkErrorTipsView.setVisibility(View.VISIBLE);
        callback.fragment.dismissLoadingDialog();
        UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));
    }
}
