/*
 * Gson type token for FirmInfo, created on each call by FirmDetailCallback.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

class FirmDetailTypeToken extends TypeToken<FirmInfo> {
	final FirmDetailCallback callback;

	FirmDetailTypeToken(FirmDetailCallback callback) {
		this.callback = callback;
	}
}
