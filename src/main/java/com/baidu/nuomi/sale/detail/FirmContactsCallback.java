/*
 * Loads a firm's contact list for FirmDetailFragment by reading the "contacts" key of the JSON
 * response as a list of ContactBean. Errors and parsed lists are posted to the main thread as
 * runnables.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.visit.model.ContactBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 商户联系人
 */
class FirmContactsCallback extends JsonResponseCallback<List<ContactBean>> {
	final FirmDetailFragment fragment;

    FirmContactsCallback(FirmDetailFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public String getDataKey() {
		return "contacts";
	}
	
	@Override
	public TypeToken<List<ContactBean>> getTypeToken() {
		return new FirmContactsTypeToken(this);
	}

	@Override
	public void onError(Throwable error) {
		MainThread.mainHandler.post(new FirmContactsFailRunnable(this, error));
	}

	@Override
	public void onDataParsed(List<ContactBean> contacts) {
		MainThread.mainHandler.post(new FirmContactsSuccessRunnable(this, contacts));
	}

	/**
	 * Cancellation does nothing here; unlike the detail callbacks, no loading dialog is closed.
	 */
	@Override
	public void onCancel() {
		
	}
}
