/*
 * Sends a delete-plan request and reads the reply as a raw JSON string. Code 0 calls onSuccess
 * with null, while a non-zero code or a parse failure goes to onRequestError, which simply
 * forwards to the callback's onError.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：删除 计划
 **/
public class DeleteVisitApi extends ApiRequest<String> {

    public DeleteVisitApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/delete");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // optInt returns 0 when code is absent or not a number, so a JSON object without
                // code counts as success.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // No payload is passed on; callers only learn that the delete went through.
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
        callback.onError(dnsRequest, response);
    }
}
