/*
 * Posted by QualificationListDetailCallback.onError. While the list fragment is added and
 * attached, it dismisses the loading dialog and toasts a network error message derived from the
 * throwable.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ShowListErrorRunnable implements Runnable {
    final QualificationListDetailCallback callback;
    final Throwable e;

    ShowListErrorRunnable(QualificationListDetailCallback callback, Throwable e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded()) {
            if (callback.fragment.getActivity() != null) {
                callback.fragment.dismissLoadingDialog();
                // The dialog is dismissed before the toast, so the message is not shown under a
                // still-open loading dialog.
                UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(e));
            }
        }
    }
}
