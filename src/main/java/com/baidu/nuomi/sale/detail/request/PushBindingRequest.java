/*
 * Sends a push binding to the push/binding path and accepts a reply that is either a JSONObject or
 * a JSON string.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

public class PushBindingRequest extends ApiRequest<String> {

    public PushBindingRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/push/binding");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> resultCallback) {
        Object data = response.result();
        JSONObject obj = null;
        if (data instanceof JSONObject) {
            obj = (JSONObject)data;
        } else if (data instanceof String) {
            try {
                obj = new JSONObject((String)data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing code falls back to a non-zero default, so only an explicit code 0 succeeds; a
        // failed parse leaves obj null and also fails.
        if (obj != null && obj.optInt("code", -16772829) == 0) {
            // data is passed as a string when present; otherwise the fixed success text is used.
            // Example: {"code":0} yields that text.
            resultCallback.onSuccess(obj.optString("data", "提交成功!"));
        } else {
            onRequestError(request, response, resultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(request, response);
    }
}
