/*
 * Runnable that applies parsed performance stats to the home fragment: unless the fragment is
 * detached or has no activity, it hides the network error tips and refreshes the three achievement
 * pages.
 */
package com.baidu.nuomi.sale.home;

import android.view.View;

import com.baidu.nuomi.sale.home.stats.HomeStats;

class DataUpdateTask implements Runnable {
    final PerformanceCallback callback;
    final HomeStats data;
    DataUpdateTask(PerformanceCallback callback, HomeStats data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (!callback.fragment.isAdded() || callback.fragment.getActivity() == null) {
            return;
        }

        callback.fragment.networkErrorTipsView.setVisibility(View.GONE);
        callback.fragment.updateViewPager(data);
    }
}
