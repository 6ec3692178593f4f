/*
 * Pull-to-refresh handler for DraftAdvancedFragment that reloads whichever list the current tab
 * shows. Tab 1 rebuilds the cursor list. Tab 0 reattaches the offline adapter, reloads the offline
 * drafts and asks DraftManager to upload pending ones.
 */
package com.baidu.nuomi.sale.draft;

import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.view.pulltorefresh.PullToRefreshView;
import com.baidu.nuomi.sale.view.pulltorefresh.TypedMarker;

class RefreshListener implements PullToRefreshView.RefreshListener {
    final DraftAdvancedFragment fragment;

    RefreshListener(DraftAdvancedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshRequested(TypedMarker<?> source) {
        if (fragment.currentType == 1) {
            fragment.setAdapterAndRefreshCursorList();
        } else if (fragment.currentType == 0) {
            if (null != fragment.draftListView) {
                fragment.draftListView.setAdapter(fragment.offlineAdapter);
            }
            fragment.refreshOfflineDraftList();

            DraftManager.getInstance().uploadPending();
        }

        if (null != fragment.draftListView) {
            // The refresh indicator is stopped 500 ms later by StopRefreshRunnable, whatever the
            // tab type.
            fragment.draftListView.postDelayed(new StopRefreshRunnable(this), 500);
        }
    }
}
