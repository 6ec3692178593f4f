/*
 * Request that submits scanned materials to the submitMaterials path and reports the outcome
 * through a callback typed to the plain ApiResponse envelope.
 */
package com.baidu.nuomi.sale.qrcode.materialscan.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class SubmitMaterialsRequest extends ApiRequest<ApiResponse> {

    /**
     * The full URL joins EnvConfig's base URL with the fixed path, read once when the instance is
     * made.
     */
    public SubmitMaterialsRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/material/submitMaterials");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse dnsResponse,
            ResultCallback<ApiResponse> callback) {
        // Success needs both a ApiResponse result and code 0. A non-zero code or any other result
        // type ends in callback.onError instead.
        Object obj = dnsResponse.result();
        if (obj instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) obj;
            if (response.code == 0) {
                callback.onSuccess(response);
            } else {
                onRequestError(request, dnsResponse, callback);
            }
            
        } else {
            // Any result that is not an ApiResponse, null included, takes this branch, since
            // instanceof is false for null.
            onRequestError(request, dnsResponse, callback);
                
        }
    }
    
    /**
     * Shared by the network error path and the failure branches above, so the callback sees one
     * error signal whatever the cause.
     */
    @Override
    protected void onRequestError(MApiRequest request, MApiResponse dnsResponse,
            ResultCallback<ApiResponse> callback) {
        callback.onError(request, dnsResponse);
    }

}
