/*
 * Fetches start-up settings and passes the ConfigResponse to the callback only when the result
 * already is a ConfigResponse with code 0 and non-null data. Every other case calls
 * onRequestError, whose body is empty, so on those paths the callback gets no call from this
 * class.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.setting.ConfigResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class StartSettingRequest extends ApiRequest<ConfigResponse> {

    public StartSettingRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/setting/onstart");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<ConfigResponse> callback) {
        Object result = response.result();
        // No parsing happens here: the result must already be deserialized to ConfigResponse, and
        // any other type, including a raw string, counts as failure.
        if (result instanceof ConfigResponse) {
            ConfigResponse configResponse = (ConfigResponse) result;
            if (configResponse.code == 0 && configResponse.data != null) {
                callback.onSuccess(configResponse);
            } else {
                onRequestError(request, response, callback);
            }
        } else {
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<ConfigResponse> callback) {
    }
}
