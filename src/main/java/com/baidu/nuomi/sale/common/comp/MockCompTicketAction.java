/*
 * Answers a hybrid container with JSON holding the user id, the ticket and the environment's base
 * URL, wrapped as a successful native response. Both the synchronous return and the async callback
 * call buildTicketJson afresh, so the host follows whichever environment configuration is current.
 */
package com.baidu.nuomi.sale.common.comp;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.EnvConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class MockCompTicketAction extends BaseAction {
	
	@Override
	public boolean needStatRunloop() {
		return false;
	}

	private String buildTicketJson() {
		JSONObject data = new JSONObject();
		try {
			data.put("userid", BUApplication.getCommonHelper().getUserId());
			data.put("ticket", BUApplication.getCommonHelper().getTicket());
			data.put("host", EnvConfig.getInstance().getBaseUrl());
		} catch (JSONException e) {
			// A failed put is only printed, and the response still succeeds with whatever fields
			// were added before it.
			e.printStackTrace();
		}
		return data.toString();
	}

	@Override
	public NativeResponse doActionSync(HybridContainer target, JSONObject args,
			Component referComp, String referCompUrl) {
		return NativeResponse.success(buildTicketJson());
	}

	@Override
	public void doAction(HybridContainer target, JSONObject args, AsyncCallback callback,
			Component referComp, String referCompUrl) {
		callback.callback(NativeResponse.success(buildTicketJson()));
	}

}
