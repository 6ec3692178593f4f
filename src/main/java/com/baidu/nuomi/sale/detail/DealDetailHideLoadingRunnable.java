/*
 * Posted on cancellation to close the deal-detail loading dialog, but only while the fragment is
 * still attached to an activity.
 */
package com.baidu.nuomi.sale.detail;

class DealDetailHideLoadingRunnable implements Runnable {
	final DealDetailCallback callback;

	DealDetailHideLoadingRunnable(DealDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			callback.fragment.dismissLoadingDialog();
		}
	}
}
