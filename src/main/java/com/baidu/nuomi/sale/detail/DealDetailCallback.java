/*
 * Receives the deal-detail response for MerchantDealDetailFragment and hands every outcome to the
 * main thread. An error, parsed data or a cancellation each posts its own runnable through
 * MainThread.mainHandler, so the fragment's views are touched only on the UI thread.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

/**
 * 商家美团/点评
 */
class DealDetailCallback extends JsonResponseCallback<MerchantDealDetailFragment.DealData> {
	final MerchantDealDetailFragment fragment;

	DealDetailCallback(MerchantDealDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public TypeToken<MerchantDealDetailFragment.DealData> getTypeToken() {
		// A new token on each call tells the parser to build a DealData.
		return new DealDetailTypeToken(this);
	}

	@Override
	public void onError(Throwable error) {
		MainThread.mainHandler.post(new DealDetailFailRunnable(this, error));
	}

	@Override
	public void onDataParsed(MerchantDealDetailFragment.DealData detail) {
		MainThread.mainHandler.post(new DealDetailSuccessRunnable(this, detail));
	}

	@Override
	public void onCancel() {
		MainThread.mainHandler.post(new DealDetailHideLoadingRunnable(this));
	}
}
