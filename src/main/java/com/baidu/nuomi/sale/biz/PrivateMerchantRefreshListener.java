/*
 * Passes merchant-refresh broadcasts to the private merchant list, which reloads exactly as it
 * does on a pull-down gesture.
 */
package com.baidu.nuomi.sale.biz;

import com.baidu.nuomi.sale.common.action.MerchantListRefreshReceiver;

class PrivateMerchantRefreshListener
		implements MerchantListRefreshReceiver.MerchantRefreshListener {
	final PrivateMerchantListFragment fragment;

	PrivateMerchantRefreshListener(PrivateMerchantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMerchantRefresh() {
		fragment.onPullDownToRefresh();
	}
}
