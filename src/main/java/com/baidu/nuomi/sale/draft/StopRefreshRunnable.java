/*
 * Posted by RefreshListener with a 500 ms delay, it ends the pull-to-refresh state of the
 * fragment's list if the list view still exists.
 */
package com.baidu.nuomi.sale.draft;

class StopRefreshRunnable implements Runnable {
    final RefreshListener refreshListener;

    StopRefreshRunnable(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        if (null != refreshListener.fragment.draftListView) {
            refreshListener.fragment.draftListView.stopRefresh();
        }
    }
}
