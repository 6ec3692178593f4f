/*
 * Calls the accomCount endpoint under the configured base URL and checks the raw JSON string it
 * returns: a code of 0 passes the whole string to the handler's onSuccess, and a nonzero code or a
 * parse failure goes to onRequestError.
 */
package com.baidu.nuomi.sale.accompany.api;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 陪访统计接口
 * 
 */
public class AccomCountApi extends ApiRequest<String> {

    public AccomCountApi() {
        super(EnvConfig.getInstance().getBaseUrl()
                + "/tapi/tuan/out/sale/manager/accomCount");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> handler) {
        // Only a non-null String result is handled; for any other result, neither handler callback
        // runs.
        Object entity = response.result();
        if (entity != null && entity instanceof String) {
            String resp = (String) entity;
            try {
                JSONObject jsonObj = new JSONObject(resp);
                // optInt yields 0 when "code" is missing, so a body without a code counts as
                // success. For example, {"code":0} succeeds, while {"code":3} goes to
                // onRequestError.
                if (jsonObj.optInt("code") == 0) {
                    // success
                    handler.onSuccess(resp);
                } else {
                    onRequestError(request, response, handler);
                }
            } catch (JSONException e) {
                // Unparseable JSON, or an exception thrown from the handler's onSuccess, also ends
                // in onRequestError.
                onRequestError(request, response, handler);
            } catch (Exception e) {
                onRequestError(request, response, handler);
            }

        }

    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> handler) {
        // This only forwards to the handler; unlike the other APIs, it shows no toast.
        handler.onError(request, response);
    }

}
