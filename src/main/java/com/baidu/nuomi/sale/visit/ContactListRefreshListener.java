/*
 * Relays a pull-to-refresh gesture on the contact list to the dialog fragment's
 * onPullDownToRefresh, which owns the reload; the refresh view passed in is not used.
 */
package com.baidu.nuomi.sale.visit;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新控件监听
 */
class ContactListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final VisitContactListDialogFragment fragment;
	
	ContactListRefreshListener(final VisitContactListDialogFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.fragment.onPullDownToRefresh();
	}

}
