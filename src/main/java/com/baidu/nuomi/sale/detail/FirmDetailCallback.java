/*
 * Receives the firm-detail response for FirmDetailFragment as a FirmInfo. Each outcome posts a
 * runnable to the main thread: failure handling, applying the loaded detail, or hiding the loading
 * dialog on cancellation.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

class FirmDetailCallback extends JsonResponseCallback<FirmInfo> {
	final FirmDetailFragment fragment;

	FirmDetailCallback(FirmDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public TypeToken<FirmInfo> getTypeToken() {
		return new FirmDetailTypeToken(this);
	}

	@Override
	public void onError(Throwable error) {
		MainThread.mainHandler.post(new FirmDetailFailRunnable(this, error));
	}

	@Override
	public void onDataParsed(FirmInfo detail) {
		MainThread.mainHandler.post(new FirmDetailSuccessRunnable(this, detail));
	}

	@Override
	public void onCancel() {
		MainThread.mainHandler.post(new FirmDetailHideLoadingRunnable(this));
	}
}
