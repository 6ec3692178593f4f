/*
 * Decides pull eligibility for a ScrollView-based pull view: pulling is allowed when the scroll
 * offset is zero or below.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.ScrollView;

class ScrollViewRefreshChecker implements PullToRefreshView.PullToRefreshInspector {
    final PullToRefreshScrollView listView;

    ScrollViewRefreshChecker(PullToRefreshScrollView listView) {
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
        // The refreshable view must be a ScrollView, or this cast throws ClassCastException.
        ScrollView listView = (ScrollView) loadingView;
        // Using <= rather than == also treats a negative offset as at top.
        return listView.getScrollY() <= 0;
    }

}
