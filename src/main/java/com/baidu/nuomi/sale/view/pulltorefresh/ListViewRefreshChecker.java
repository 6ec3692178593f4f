/*
 * Decides pull eligibility for a ListView-based pull view: pulling is allowed exactly when the
 * list shows its first row with that row's top edge at zero.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.ListView;

/**
 * 判断ListView是否滑动到顶部
 */
class ListViewRefreshChecker implements PullToRefreshView.PullToRefreshInspector {
    final PullToRefreshListView listView;

    ListViewRefreshChecker(PullToRefreshListView listView) {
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
        // An empty list with no child counts as at top; a first row scrolled up by 5 px has top -5
        // and does not.
        return listView.getFirstVisiblePosition() == 0
                && (firstVisibleChild == null || firstVisibleChild.getTop() == 0);
    }

}
