/*
 * Connects the pull-to-refresh ListView gesture to the contact list fragment, so pulling down
 * calls onPullDownToRefresh. The refreshView argument is not read.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VisitContactListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    VisitContactListFragment fragment;

    VisitContactListRefreshListener(
            VisitContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(
            PullToRefreshBase<ListView> refreshView) {

        fragment.onPullDownToRefresh();
    }
}
