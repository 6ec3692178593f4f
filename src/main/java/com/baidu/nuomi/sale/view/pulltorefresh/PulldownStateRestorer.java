/*
 * Runnable that puts the pull, refreshing and release labels backed up on the list back into its
 * header, then clears the backups so a repeat run does nothing.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.text.TextUtils;

class PulldownStateRestorer implements Runnable {
    final BDPullToRefreshListView listView;

    PulldownStateRestorer(BDPullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // Only the pull backup is checked; the other two are applied as stored, even if null.
        if (!TextUtils.isEmpty(listView.pulldownStateStrBackup)) {
            PullHeader provider = listView.getPulldownViewProvider();
            provider.setPullLabel(listView.pulldownStateStrBackup);
            provider.setRefreshingLabel(listView.refreshingStateStrBackup);
            provider.setReleaseLabel(listView.releaseStateStrBackup);

            listView.pulldownStateStrBackup = null;
            listView.refreshingStateStrBackup = null;
            listView.releaseStateStrBackup = null;
        }
    }
}
