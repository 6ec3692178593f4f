/*
 * Request wrapper for the mall list endpoint, with its address built from EnvConfig's base url. A
 * response reaches the callback's onSuccess only when it is a MallListResponse with code 0 and
 * non-null data; every other outcome goes to onError.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * 商场列表接口
 */
public class MallListApi extends ApiRequest<MallListResponse> {

    public MallListApi() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/mallList");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<MallListResponse> callback) {
        Object responseBean = response.result();
        if (responseBean instanceof MallListResponse) {
            MallListResponse mallListResponse = (MallListResponse) responseBean;
            // Both conditions must hold, so a non-zero code, or code 0 with null data, is reported
            // as a failure.
            if (mallListResponse.code == 0 && mallListResponse.data != null) {
                    callback.onSuccess(mallListResponse);
            } else {
                onRequestError(request, response, callback);
            }
        } else {
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<MallListResponse> callback) {
        // Passes the raw request and response through so the caller can inspect the failure.
        callback.onError(request, response);
    }

}
