/*
 * Hides the fragment's soft keyboard as soon as the user starts dragging the list; fling, idle and
 * position callbacks do nothing.
 */
package com.baidu.nuomi.sale.biz.base;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final BaseSortListFragment fragment;

    ListScrollListener(BaseSortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a finger drag counts; scrolling started by code does not close the keyboard.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            fragment.hideSoftInput();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
