/*
 * Builds a JSON snapshot of the current user from the application's common helper and returns it
 * to a hybrid container as a successful native response. The synchronous and callback paths send
 * the same payload, rebuilt on each call so it reflects the helper's values at that moment.
 */
package com.baidu.nuomi.sale.common.comp;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.nuomi.sale.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CompAccountAction extends BaseAction {
	
	@Override
	public boolean needStatRunloop() {
		return false;
	}

	private String buildAccountJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("displayName", BUApplication.getCommonHelper().getNickname());
			// Login state is derived rather than stored: any non-empty ticket counts as logged in,
			// while a null or empty ticket yields false.
			data.put("isLogin", !TextUtils.isEmpty(BUApplication.getCommonHelper().getTicket()));
			data.put("uid", BUApplication.getCommonHelper().getUserId());
			data.put("ticket", BUApplication.getCommonHelper().getTicket());
			data.put("uName", BUApplication.getCommonHelper().getNickname());
			data.put("bduss", "");
		} catch (JSONException e) {
			// A failed put is only printed, and the fields added before it are still returned as a
			// successful response.
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public NativeResponse doActionSync(HybridContainer target, JSONObject args,
			Component referComp, String referCompUrl) {
		return NativeResponse.success(buildAccountJson());
	}

	@Override
	public void doAction(HybridContainer target, JSONObject args, AsyncCallback callback,
			Component referComp, String referCompUrl) {
		callback.callback(NativeResponse.success(buildAccountJson()));
	}

}
