/*
 * Receives the direct-start result for VisitStarter. On success it hands the response and the shop
 * values captured at request time to onStartVisitFinish. On error it shows the server's msg or a
 * fallback toast. Both paths first check that the fragment is still present, added and has an
 * activity.
 */
package com.baidu.nuomi.sale.visit.api;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class StartVisitCallback extends ApiRequest.SimpleResultCallback<String> {
	final VisitStarter owner;
	/**
	 * Copied from startVisit so that onStartVisitFinish receives the same values the request was
	 * made for.
	 */
	final long shopId;
	final String shopName;
	final ContactList contacts;
	final int catalog;
	final int merchantSource;

	StartVisitCallback(VisitStarter owner, long shopId, String shopName,
			ContactList contacts, int catalog, int merchantSource) {
		this.owner = owner;
		this.shopId = shopId;
		this.shopName = shopName;
		this.contacts = contacts;
		this.catalog = catalog;
		this.merchantSource = merchantSource;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);

		// Stops once the fragment is gone or detached, because the next step uses its activity to
		// start a screen.
		if ((owner.fragmentRef.get() == null) || (owner.fragmentRef.get().getActivity() == null) || (!owner.fragmentRef.get().isAdded())) {
			return;
		}

		try {
			// 进入到店内拜访进行下步操作跳转
			owner.onStartVisitFinish(shopId,
					shopName, contacts, catalog, response,
					merchantSource);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onError(MApiRequest request, MApiResponse response) {
		super.onError(request, response);

		if (owner.fragmentRef.get() == null || !owner.fragmentRef.get().isAdded() || owner.fragmentRef.get().getActivity() == null) {
			return;
		}
		Object data = response.result();
		// A non-string result shows the generic error toast. A JSON string without msg, or with an
		// empty one, shows the fixed retry text.
		if (data != null && data instanceof String) {
			String responseString = (String) data;
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				String msg = jsonObject.optString("msg");
				UiUtils.showToast(TextUtils.isEmpty(msg) ? "获取失败,请重试" : msg);
			} catch (JSONException e) {
				Logger.error("error in startvisit by json operation");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("error on mStartVisitRequestApi-onRequestFailed-VisitScheduleFragment");
			}
		}else {
			UiUtils.showToastById(R.string.tip_sys_error);
		}
	}

}
