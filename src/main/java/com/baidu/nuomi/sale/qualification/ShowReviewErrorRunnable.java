/*
 * Posted by QualificationReviewDetailCallback.onError. While the review fragment is added and
 * attached, it dismisses the loading dialog and toasts a network error message derived from the
 * throwable.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class ShowReviewErrorRunnable implements Runnable {
    final QualificationReviewDetailCallback callback;
    final Throwable e;

    ShowReviewErrorRunnable(QualificationReviewDetailCallback callback, Throwable e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded()) {
            if (callback.fragment.getActivity() != null) {
                callback.fragment.dismissLoadingDialog();
                // If the fragment has been detached, neither the dismissal nor the toast happens,
                // and the error passes silently.
                UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(e));
            }
        }
    }
}
