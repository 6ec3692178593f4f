/*
 * Calls a caller-chosen path under the base URL and reduces the JSON reply through handleResponse
 * to the value under dataKey inside data. The sentinels ERROR_HANDLED, SUCCESS and ERROR go to
 * onError. Anything else, including null when data is absent, goes to onSuccess. onRawResponse
 * then receives the raw reply in both cases, for subclasses that need the whole body.
 */
package com.baidu.nuomi.sale.detail.request;

import android.content.Context;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.lang.ref.WeakReference;

public class ContextKeyRequest extends ApiRequest<String> {
    /**
     * Held weakly so the pending request does not keep the Context reachable; get() can return
     * null once it is collected.
     */
    private WeakReference<Context> contextRef;
    private String dataKey;

    public ContextKeyRequest(Context context, String urlPath, String dataKey) {
        super(EnvConfig.getInstance().getBaseUrl() + urlPath);
        contextRef = new WeakReference<>(context);
        this.dataKey = dataKey;
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> resultCallback) {
        // Expects the result as a String; any other type throws ClassCastException.
        String responseString = (String) response.result();
        String error = handleResponse(contextRef.get(), responseString, dataKey);
        if ("ERROR_HANDLED".equals(error) || "SUCCESS".equals(error) || "ERROR".equals(error)) {
            onRequestError(request, response, resultCallback);
        } else {
            resultCallback.onSuccess(error);
        }
        onRawResponse(responseString);
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> callback) {
        callback.onError(request, response);
    }

    /**
     * 原始响应数据
     * @param data json字符串
     */
    public void onRawResponse(String data) {

    }

}
