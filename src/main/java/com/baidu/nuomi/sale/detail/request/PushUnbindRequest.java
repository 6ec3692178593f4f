/*
 * Sends the push unbinding request to a fixed path. A JSONObject result, or a String that parses
 * to one, counts as success when its code is 0, and its msg goes to onSuccess. Parse failures,
 * other result types and nonzero or missing codes go to onError.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

/**
 * PUSH取消绑定
 */
public class PushUnbindRequest extends ApiRequest<String> {

    public PushUnbindRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/push/unbinding");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<String> callback) {
        Object obj = response.result();
        JSONObject json = null;
        if (obj instanceof JSONObject) {
            json = (JSONObject) obj;
        } else if (obj instanceof String) {
            try {
                json = new JSONObject((String) obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The nonzero default for code means a reply without one is treated as a failure; without
        // msg, the fixed success text is returned.
        if (json != null && json.optInt("code", -16772829) == 0) {
            callback.onSuccess(json.optString("msg", "提交成功!"));
        } else {
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(request, response);
    }
}
