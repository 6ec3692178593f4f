/*
 * Gson type token for a List of FirmModifyRecordFragment.ModifyRecordItem that keeps a reference
 * to that fragment.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ModifyRecordTypeToken extends TypeToken<List<FirmModifyRecordFragment.ModifyRecordItem>> {
	final FirmModifyRecordFragment fragment;

	ModifyRecordTypeToken(FirmModifyRecordFragment fragment) {
		this.fragment = fragment;
	}
}
