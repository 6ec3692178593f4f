/*
 * Passes parsed DealData to the fragment's updateView on the main thread, and drops it if the
 * fragment was detached before the response arrived.
 */
package com.baidu.nuomi.sale.detail;

class DealDetailSuccessRunnable implements Runnable {
	final DealDetailCallback callback;
	final MerchantDealDetailFragment.DealData detail;

	DealDetailSuccessRunnable(DealDetailCallback callback, MerchantDealDetailFragment.DealData detail) {
		this.callback = callback;
		this.detail = detail;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			callback.fragment.updateView(detail);
		}
	}
}
