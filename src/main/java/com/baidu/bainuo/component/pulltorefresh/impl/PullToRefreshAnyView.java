/*
 * Pull-to-refresh container for any content that uses the default header until
 * setDisplayPulldownView swaps in a BearPullHeader. The swap goes through setHeader, which removes
 * the old header view first.
 */
package com.baidu.bainuo.component.pulltorefresh.impl;

import android.content.Context;

import com.baidu.bainuo.component.pulltorefresh.PullToRefreshView;

/**
 * 包住任意内容视图的下拉刷新容器；下拉时显示小熊动画头部。
 */
public class PullToRefreshAnyView extends PullToRefreshView {

    /**
     * 要求显示下拉头部的一方。
     */
    public interface PullRefreshAnyCallback {
    }

    public PullToRefreshAnyView(Context context) {
        super(context);
    }

    /**
     * 显示小熊动画的下拉头部。
     */
    public void setDisplayPulldownView(PullRefreshAnyCallback callback) {
        setHeader(new BearPullHeader(getContext()));
    }
}
