/*
 * Requests a direct visit start and checks the raw JSON reply before handing the full string to
 * the callback. VisitStarter is the caller and parses the data object again in onStartVisitFinish.
 * Failures are forwarded unchanged to the callback's onError.
 */
package com.baidu.nuomi.sale.visit.api;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：直接开始拜访接口
 **/
public class DirectStartVisitApi extends ApiRequest<String> {
    public DirectStartVisitApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/visit/directStartVisit");
    }

    @Override
    protected void onRequestSuccess(MApiRequest dnsRequest, MApiResponse response, ResultCallback<String> callback) {
        Object data = response.result();
        if (data != null && data instanceof String) {
            String responseString = (String) data;
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                int code = jsonObject.optInt("code");
                if (code == 0) {
                    // Code 0 alone is not enough: data must be a JSON object, because the receiver
                    // reads recordId from it. For example, a reply with code 0 and data null is
                    // treated as an error.
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson != null) {
                        // The whole response string is passed on, not just the data object.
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
