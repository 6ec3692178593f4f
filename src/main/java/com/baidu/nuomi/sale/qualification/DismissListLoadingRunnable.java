/*
 * Posted when the list fragment's detail request is cancelled. It hides the loading dialog only
 * while the fragment is still added and has an activity.
 */
package com.baidu.nuomi.sale.qualification;

class DismissListLoadingRunnable implements Runnable {
    final QualificationListDetailCallback callback;

    DismissListLoadingRunnable(QualificationListDetailCallback callback) {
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
