/*
 * Main-thread error handler for QualificationLoadCallback. If the fragment is still attached, it
 * hides the loading dialog and toasts the network error message for the throwable.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class FirmDetailErrorRunnable implements Runnable {
	final QualificationLoadCallback host;
	final Throwable error;

	FirmDetailErrorRunnable(QualificationLoadCallback host, Throwable error) {
		this.host = host;
		this.error = error;
	}

	@Override
	public void run() {
		if (host.fragment.isAdded() && host.fragment.getActivity() != null) {
			host.fragment.dismissLoadingDialog();
			UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));
		}
	}
}
