/*
 * Calls fling on the pull-to-refresh view whenever the watched view is detached from its window;
 * attaching does nothing.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;

class DetachFlingListener implements View.OnAttachStateChangeListener {

    final PullToRefreshView pullView;

    DetachFlingListener(PullToRefreshView pullView) {
        this.pullView = pullView;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        pullView.fling();
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

}
