/*
 * Runnable that closes the home fragment's loading dialog after the stats request is cancelled,
 * and does nothing once the fragment is detached or has no activity.
 */
package com.baidu.nuomi.sale.home;

class DismissLoadingTask implements Runnable {
    final PerformanceCallback callback;
    DismissLoadingTask(PerformanceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded() || callback.fragment.getActivity() == null) {
            return;
        }

        callback.fragment.dismissLoadingDialog();
    }
}
