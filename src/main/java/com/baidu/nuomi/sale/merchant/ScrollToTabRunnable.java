package com.baidu.nuomi.sale.merchant;

import android.view.View;

/** Scrolls the indicator so that the selected tab sits in its middle. */
class ScrollToTabRunnable implements Runnable {
    final ImageAddPageIndicator indicator;
    final View tabView;

    ScrollToTabRunnable(ImageAddPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.mTabSelector = null;
    }
}
