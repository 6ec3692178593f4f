/*
 * Fetches the previous plan's pending item as a raw JSON string. Code 0 passes the whole string to
 * onSuccess, and a non-zero code or unparseable JSON reaches onError through onRequestError.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：获得上个计划的待办销售动作
 **/
public class GetLastTodoApi extends ApiRequest<String> {

    public GetLastTodoApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/getlasttodo");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // An absent code reads as 0 through optInt, so a reply without it is delivered as
                // success. Unlike the start-visit requests, no data object is required.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    callback.onSuccess(responseString);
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
        // No toast is shown here; the caller decides how to report the failure.
        callback.onError(dnsRequest, response);
    }
}
