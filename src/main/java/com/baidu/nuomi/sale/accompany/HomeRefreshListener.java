/*
 * Reloads the home screen when AccomDataRefreshReceiver signals a refresh: it requests the stat
 * counts first, then triggers the same reload that a pull-down gesture triggers.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.common.action.AccomDataRefreshReceiver;

class HomeRefreshListener implements AccomDataRefreshReceiver.AccomRefreshListener {

    final AccompanyHomeFragment fragment;

    HomeRefreshListener(AccompanyHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.requestStatCounts();
        this.fragment.onPullDownToRefresh();
    }

}
