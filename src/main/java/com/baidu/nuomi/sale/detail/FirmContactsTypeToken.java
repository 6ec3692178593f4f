/*
 * Gson type token for a List of ContactBean, returned by FirmContactsCallback.getTypeToken. It
 * only stores its callback.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FirmContactsTypeToken extends TypeToken<List<ContactBean>> {
	final FirmContactsCallback callback;

	FirmContactsTypeToken(FirmContactsCallback callback) {
		this.callback = callback;
	}
}
