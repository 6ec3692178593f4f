/*
 * Decides pull eligibility for the pinned-header list variant with the same test as a plain list:
 * pullable only when the first row is visible and its top is at zero.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.ListView;

class PinnedHeaderListRefreshChecker implements PullToRefreshView.PullToRefreshInspector {
    final PullToRefreshPinnedHeaderListView listView;

    PinnedHeaderListRefreshChecker(PullToRefreshPinnedHeaderListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean isPullable(PullToRefreshView<? extends View> view) {
        View loadingView = view.getRefreshableView();
        if (loadingView != null) {
            return isAtTop(view);
        }
        return false;
    }

    @Override
    public boolean isAtTop(PullToRefreshView<? extends View> view) {
        View loadingView = view.getRefreshableView();
        if (null == loadingView) {
            return false;
        }
        // The refreshable view must be a ListView, or this cast throws ClassCastException.
        ListView listView = (ListView) loadingView;
        View firstVisibleChild = listView.getChildAt(0);
        // With no child the list counts as at top; a first row whose top is -3 blocks the pull.
        return listView.getFirstVisiblePosition() == 0
                && (firstVisibleChild == null || firstVisibleChild.getTop() == 0);
    }

}
