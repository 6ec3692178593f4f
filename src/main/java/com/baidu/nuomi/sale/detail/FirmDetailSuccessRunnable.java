/*
 * Applies a loaded FirmInfo on the main thread: it stores it as detailBean, redraws the view, then
 * requests contacts for its firmId.
 */
package com.baidu.nuomi.sale.detail;

class FirmDetailSuccessRunnable implements Runnable {
	final FirmDetailCallback callback;
	final FirmInfo detail;

	FirmDetailSuccessRunnable(FirmDetailCallback callback, FirmInfo detail) {
		this.callback = callback;
		this.detail = detail;
	}

	@Override
	public void run() {
		if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {
			callback.fragment.detailBean = detail;

			// Any throwable is logged and swallowed; if updateView throws, the contact fetch never
			// starts.
			try {
				callback.fragment.updateView(detail);
				callback.fragment.startFetchContactList(detail.firmId);
			} catch (Throwable e) {
				callback.fragment.logger.debug("error on startFetchDetail.");
				e.printStackTrace();
			}
		}
	}
}
