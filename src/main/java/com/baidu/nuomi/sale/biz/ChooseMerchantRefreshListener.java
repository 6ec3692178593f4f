/*
 * Bridges the merchant-refresh broadcast to the chooser fragment, which reloads its list exactly
 * as a pull-down gesture would.
 */
package com.baidu.nuomi.sale.biz;

import com.baidu.nuomi.sale.common.action.MerchantListRefreshReceiver;

class ChooseMerchantRefreshListener
		implements MerchantListRefreshReceiver.MerchantRefreshListener {
	final ChooseMerchantListFragment fragment;

	ChooseMerchantRefreshListener(ChooseMerchantListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onMerchantRefresh() {
		fragment.onPullDownToRefresh();
	}
}
