/*
 * Posted when the review fragment's detail request is cancelled. It dismisses the loading dialog
 * only if the fragment is still added and attached to an activity.
 */
package com.baidu.nuomi.sale.qualification;

class DismissReviewLoadingRunnable implements Runnable {
    final QualificationReviewDetailCallback callback;

    DismissReviewLoadingRunnable(QualificationReviewDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded()) {
            if (callback.fragment.getActivity() != null) {
                callback.fragment.dismissLoadingDialog();
            }
        }
    }
}
