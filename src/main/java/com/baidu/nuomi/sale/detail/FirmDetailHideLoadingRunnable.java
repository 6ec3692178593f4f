/*
 * Posted when the firm-detail request is cancelled. It hides the loading dialog only while the
 * fragment is attached to an activity.
 */
package com.baidu.nuomi.sale.detail;

class FirmDetailHideLoadingRunnable implements Runnable {
	final FirmDetailCallback callback;

	FirmDetailHideLoadingRunnable(FirmDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			callback.fragment.dismissLoadingDialog();
		}
	}
}
