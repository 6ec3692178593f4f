/*
 * Calls the grabIs path and reports only whether the JSON reply was accepted. handleResponse runs
 * with no dataKey, so the string is SUCCESS, ERROR_HANDLED or ERROR.
 */
package com.baidu.nuomi.sale.detail.request;

import android.content.Context;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import java.lang.ref.WeakReference;

public class GrabIsRequest extends ApiRequest<String> {
    private WeakReference<Context> contextRef;
    public GrabIsRequest(Context context) {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/grabIs");
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<String> stringResultCallback) {
        String responseString = (String)response.result();
        String dataStr = handleResponse(contextRef.get(), responseString, null);
        // Only ERROR goes to onError; SUCCESS and ERROR_HANDLED both reach onSuccess as that
        // string, so callers compare it.
        if("ERROR".equals(dataStr)){
            onRequestError(request, response, stringResultCallback);
        }else{
            stringResultCallback.onSuccess(dataStr);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<String> stringResultCallback) {
        stringResultCallback.onError(request, response);
    }
}
