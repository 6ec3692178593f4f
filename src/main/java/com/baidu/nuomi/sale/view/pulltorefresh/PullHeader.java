package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;

/**
 * 下拉刷新头部样式Provider
 */

public interface PullHeader {

    /**
     * 获取显示View
     */
    public View getView();

    /**
     * 获取头部高度
     */
    public int getHeaderHeight();

    /**
     * 设置下拉状态文案
     */
    public void setPullLabel(String pullLabel);

    /**
     * 设置松开状态文案
     */
    public void setReleaseLabel(String releaseLabel);

    /**
     * 设置正在刷新状态文案
     */
    public void setRefreshingLabel(String refreshingLabel);

    /**
     * 设置上次刷新时间
     */
    public void setLastUpdated(Long lastUpdated);

    /**
     * 设置下拉状态
     *
     * @param isTurningUp
     *            是否处于松开即可刷新的状态
     * @param scrollY
     *            滑动的距离
     */
    public void setPullState(boolean isTurningUp, int scrollY);

    /**
     * 设置正在刷新状态
     */
    public void setRefreshingState();

    /**
     * 获取当前下拉状态文案
     */
    public String getPullLabel();

    /**
     * 获取当前松开状态文案
     */
    public String getReleaseLabel();

    /**
     * 获取当前正在刷新状态文案
     */
    public String getRefreshingLabel();
}
