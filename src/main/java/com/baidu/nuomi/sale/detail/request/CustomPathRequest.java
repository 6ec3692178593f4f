/*
 * Sends a request to a path chosen by the caller under the environment base URL and reports the
 * server's message on success. The result may be a JSONObject or a String that parses to one, and
 * it counts as success only when its code field is 0. Anything else goes to onRequestError, which
 * passes it on to the callback's onError.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

/**
 *
 * 自定义路径的HttpRequest
 */
public class CustomPathRequest extends ApiRequest<String> {

    /**
     * 拼接在基础地址后的路径
     *
     * @param path
     */
    public CustomPathRequest(String path) {
        // The two strings are joined with no separator, so the slash between base URL and path has
        // to come from one of them.
        super(EnvConfig.getInstance().getBaseUrl() + path);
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

        // A missing code falls back to a nonzero default and fails; a missing msg falls back to a
        // fixed success text.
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
