/*
 * Calls the merchant claim endpoint and passes the result of the inherited handleResponse to the
 * callback. That handler gets the weakly held context and the response result cast to String. If
 * it returns the literal "ERROR", the request goes to onError; any other value goes to onSuccess
 * unchanged.
 */
package com.baidu.nuomi.sale.detail.request;

import android.content.Context;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.lang.ref.WeakReference;

/**
 * 获取商户的认领
 */
public class OwnRequest extends ApiRequest<String> {

    /**
     * Held weakly so the request does not keep the context alive; get() may return null by the
     * time the response arrives, and that null is passed on unchanged.
     */
    private WeakReference<Context> contextRef;

    public OwnRequest(Context context) {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/own");
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<String> callback) {
        // A result that is not a String makes this cast throw ClassCastException.
        String resultCode = handleResponse(contextRef.get(), (String) response.result(), null);
        if ("ERROR".equals(resultCode)) {
            onRequestError(request, response, callback);
        } else {
            callback.onSuccess(resultCode);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<String> callback) {
        callback.onError(request, response);
    }
}
