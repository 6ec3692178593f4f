/*
 * One-shot layout listener that asks the adapter to resize the tips view when the head container
 * height has changed since the listener was registered.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 布局完成后，若头部容器的测量高度已发生改变，则修正TipsView高度
 */
class TipsViewHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    final InnerHeaderFooterViewWithTipsViewAdapter adapter;
    final View view;
    final int measuredHeight;

    TipsViewHeightAdjuster(InnerHeaderFooterViewWithTipsViewAdapter adapter, View view, int measuredHeight) {
        this.adapter = adapter;
        this.view = view;
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Because it removes itself first, it runs on the next layout pass only.
        observer.removeGlobalOnLayoutListener(this);

        // measuredHeight was captured at registration, so any difference means the container was
        // resized since then.
        if (measuredHeight != adapter.getHeadContainerMeasureHeight()) {
            adapter.resetTipsViewHeight(view);
        }
    }

}
