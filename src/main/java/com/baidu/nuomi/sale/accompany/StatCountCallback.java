/*
 * Parses the raw JSON string from the count request. It writes accoSalerNum and accoFirmNum from
 * the data object into the home screen's left and right stat views.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

class StatCountCallback extends ApiRequest.SimpleResultCallback<String> {
	final AccompanyHomeFragment fragment;

	StatCountCallback(AccompanyHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String response) {
		super.onSuccess(response);

		// Results that arrive after the fragment is detached are ignored.
		if (!fragment.isAdded() || fragment.getActivity() == null) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject != null) {
				JSONObject dataObj = jsonObject.optJSONObject("data");
				if (dataObj != null) {
					// optInt returns 0 for a missing or non-numeric field, and only positive
					// values are written. For example, {"data":{"accoSalerNum":3}} sets the left
					// view to "3" and leaves the right view as it was.
					int left = dataObj.optInt("accoSalerNum");
					int right = dataObj.optInt("accoFirmNum");
					if (left > 0) {
						fragment.leftStatTv.setText(String.valueOf(left));
					}
					if (right > 0) {
						fragment.rightStatTv.setText(String.valueOf(right));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			fragment.logger.error("requestStatCounts failed.");
		}
	}

	@Override
	public void onError(MApiRequest request, MApiResponse error) {
		super.onError(request, error);
	}
}
