/*
 * Delivers broadcast data to a pending asynchronous callback. When an intent whose action matches
 * the registered name arrives, its "_params" string extra is parsed as a JSON object and reported
 * as a success. An empty JSON object is used when the extra is missing or empty. A parse failure
 * is logged and reported as a get-data failure.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

final class BroadcastDataReceiver extends BroadcastReceiver {

	final RegisterReceiverAction registerAction;
	final String actionName;
	final BaseAction.AsyncCallback callback;

	BroadcastDataReceiver(final RegisterReceiverAction registerAction, String actionName, final BaseAction.AsyncCallback callback) {
		super();
		this.registerAction = registerAction;
		this.actionName = actionName;
		this.callback = callback;
	}

	public final void onReceive(Context c, Intent i) {
		// Intents with any other action are ignored, so the callback only fires for the registered
		// name.
		if (i.getAction().equals(actionName)) {
			String params = i.getStringExtra("_params");

			try {
				JSONObject json = null;

				if (!TextUtils.isEmpty(params)) {
					json = new JSONObject(params);
				}
				else {
					json = new JSONObject();
				}

				callback.callback(NativeResponse.success(json));
			} catch (Exception e) {
				Log.e(RegisterReceiverAction.tag, "getData failed", e);
				callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_GETDATAFAIL, "getData failed"));
			}

		}
	}
}
