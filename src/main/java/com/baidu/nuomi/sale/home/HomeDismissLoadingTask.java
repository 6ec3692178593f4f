/*
 * Main-thread task posted when the home notification request is cancelled. It closes the
 * fragment's loading dialog only if the fragment is still added and has an activity.
 */
package com.baidu.nuomi.sale.home;

class HomeDismissLoadingTask implements Runnable {
    final NotificationCallback callback;

    HomeDismissLoadingTask(NotificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
            callback.fragment.dismissLoadingDialog();
        }
    }
}
