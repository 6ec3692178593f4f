/*
 * Gson type token for DealData that keeps a reference to the callback that created it.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

class DealDetailTypeToken extends TypeToken<MerchantDealDetailFragment.DealData> {
	final DealDetailCallback callback;

	DealDetailTypeToken(DealDetailCallback callback) {
		this.callback = callback;
	}
}
