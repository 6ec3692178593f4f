/*
 * Request to the part-time recognizing path under the environment's base URL. Success is decided
 * from the JSON code field: when the result is a String, the raw string is passed to
 * callback.onSuccess only if it parses with code 0. Any other code or a parse failure goes through
 * onRequestError, which forwards to callback.onError.
 */
package com.baidu.nuomi.sale.parttime.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeRequest extends ApiRequest<String> {


    public RecognizeRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/partTime/recognizing");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> callback) {
        Object content = response.result();
        // A null or non-String result calls neither callback, so the caller gets no answer at all.
        if (content != null && content instanceof String) {
            String responseContent = (String) content;
            boolean success = false;
            try {
                JSONObject jsonObject = new JSONObject(responseContent);
                // optInt returns 0 when code is absent or not numeric, so a JSON body without a
                // code counts as success.
                int result = jsonObject.optInt("code");
                if (result == 0) {
                    success = true;
                } else {
                    onRequestError(request, response, callback);
                }
            } catch (JSONException e) {
                onRequestError(request, response, callback);
            } catch (Exception e) {
                onRequestError(request, response, callback);
            }
            // The callback runs outside the try, so an exception thrown inside onSuccess is not
            // turned into an error report.
            if (success) {
                callback.onSuccess(responseContent);
            }
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(request, response);
    }
}
