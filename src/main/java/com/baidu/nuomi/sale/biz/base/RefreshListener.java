/*
 * Forwards a pull-down refresh gesture to the fragment's onPullDownToRefresh, passing along the
 * view that was pulled.
 */
package com.baidu.nuomi.sale.biz.base;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final BaseSortListFragment fragment;

    RefreshListener(BaseSortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.onPullDownToRefresh(refreshView);
    }
}
