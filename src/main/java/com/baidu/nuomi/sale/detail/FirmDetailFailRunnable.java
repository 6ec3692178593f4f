/*
 * Handles a failed firm-detail load on the main thread, in three steps: toast the error, hide the
 * loading dialog, then close the host activity through finishAttachedActivity.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class FirmDetailFailRunnable implements Runnable {
	final FirmDetailCallback callback;
	final Throwable error;

	FirmDetailFailRunnable(FirmDetailCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {

		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {

			UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));

			callback.fragment.dismissLoadingDialog();
			// Runs last, after the toast and the dialog dismissal.
			callback.fragment.finishAttachedActivity();
		}
	}
}
