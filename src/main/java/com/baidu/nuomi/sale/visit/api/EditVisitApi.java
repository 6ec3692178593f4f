/*
 * Sends an edit-plan request and treats code 0 in the raw JSON reply as success with a null
 * result. On failure it both shows a toast and notifies the callback's onError.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：编辑 计划
 **/
public class EditVisitApi extends ApiRequest<String> {

    public EditVisitApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/edit");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // A missing code yields 0 through optInt, so such a reply is accepted.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    callback.onSuccess(null);
                } else {
                    onRequestError(dnsRequest, response, callback);
                }
            } catch (JSONException jsonEx) {
                onRequestError(dnsRequest, response, callback);
            } catch (Exception ex) {
                onRequestError(dnsRequest, response, callback);
            }
        }
    }

    @Override
    protected void onRequestError(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        // The raw bytes are parsed again into ApiResponse to find msg. A non-null msg is shown
        // even when it is empty. A null response, null bytes, a failed parse or a null msg all
        // show the generic system-error toast.
        if (response != null && response.rawData() != null) {
            ApiResponse apiResponse = CommonUtils.fromJson(ApiResponse.class, new String(response.rawData()));
            if (apiResponse != null && apiResponse.msg != null) {
                UiUtils.showToast(apiResponse.msg);
            } else {
                UiUtils.showToastById(R.string.tip_sys_error);
            }
        } else {
            UiUtils.showToastById(R.string.tip_sys_error);
        }
        // This runs after the toast in both branches, so callers get onError for every failure
        // that reaches this method.
        callback.onError(dnsRequest, response);
    }
}
