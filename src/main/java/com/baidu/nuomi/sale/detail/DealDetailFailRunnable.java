/*
 * After a failed deal-detail request, this hides the loading dialog on the main thread and toasts
 * the network error message built from the throwable.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class DealDetailFailRunnable implements Runnable {
	final DealDetailCallback callback;
	final Throwable error;

	DealDetailFailRunnable(DealDetailCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		// Skipped once the fragment is detached, since it may have no activity.
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			callback.fragment.dismissLoadingDialog();
			UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));
		}
	}
}
