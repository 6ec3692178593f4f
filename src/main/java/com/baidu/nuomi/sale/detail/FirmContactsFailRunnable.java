/*
 * When the contact request fails, this shows a network-error toast on the main thread. It touches
 * no loading dialog and does nothing if the fragment is detached.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.core.util.ErrorMessageUtil;
import com.baidu.nuomi.sale.common.util.UiUtils;

class FirmContactsFailRunnable implements Runnable {
	final FirmContactsCallback callback;
	final Throwable error;

	FirmContactsFailRunnable(FirmContactsCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			UiUtils.showToastMessage(ErrorMessageUtil.getNetworkErrorMessage(error));
		}
	}
}
