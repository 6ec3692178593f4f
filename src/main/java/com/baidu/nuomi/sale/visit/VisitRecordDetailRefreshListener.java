/*
 * Turns a pull-down on the detail scroll view into a new record detail request. The request passes
 * false, so it runs without the loading dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VisitRecordDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    VisitRecordDetailFragment fragment;
    
    VisitRecordDetailRefreshListener(VisitRecordDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.requestVisitRecordDetail(false);
    }    
}
