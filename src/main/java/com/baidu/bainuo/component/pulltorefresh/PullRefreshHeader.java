/*
 * Contract for the header view that PullToRefreshView resizes. getHeight is the pull distance at
 * which a release starts a refresh.
 */
package com.baidu.bainuo.component.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新的头部。
 */
public interface PullRefreshHeader {

    View getView();

    int getHeight();

    /**
     * @param releaseToRefresh 是否已拉过头部高度，松开即刷新
     */
    void setRefreshing(boolean releaseToRefresh);

    void showRefreshing();

    void setLastUpdateTime(Long lastUpdate);
}
