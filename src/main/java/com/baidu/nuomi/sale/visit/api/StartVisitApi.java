/*
 * Sends a start-visit request and, like the direct-start request, accepts a reply only when code
 * is 0 and data is a JSON object. It then passes the full response string to onSuccess. Other
 * replies and JSON parse errors are forwarded to the callback's onError through onRequestError.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：开始拜访接口
 **/
public class StartVisitApi extends ApiRequest<String> {
    public StartVisitApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/startvisit");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // A missing code reads as 0, so the data check decides such a reply.
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // Example: a reply with code 0 and an empty data object succeeds, while a
                    // reply with code 0 and no data goes to onRequestError because optJSONObject
                    // returns null.
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        callback.onSuccess(responseString);
                    } else {
                        onRequestError(dnsRequest, response, callback);
                    }
                } else {
                    onRequestError(dnsRequest, response, callback);
                }
            } catch (JSONException jsonEx) {
                onRequestError(dnsRequest, response, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onRequestError(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(dnsRequest, response);
    }
}
