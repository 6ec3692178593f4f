/*
 * Request for one firm's detail: it posts to the getFirmDetail path and sorts each reply into a
 * success or an error for the caller's callback.
 */
package com.baidu.nuomi.sale.qrcode.materialscan.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qrcode.materialscan.model.QRFirmDetailResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class FirmDetailRequest extends ApiRequest<QRFirmDetailResponse> {

    /**
     * The base URL comes from EnvConfig when the request is built, so the environment is fixed per
     * instance.
     */
    public FirmDetailRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/material/getFirmDetail");
    }

    /**
     * Only a QRFirmDetailResponse whose code is 0 reaches onSuccess; a code of, say, 3, or a
     * result of any other type, goes through onRequestError.
     */
    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse dnsResponse,
            ResultCallback<QRFirmDetailResponse> callback) {
        Object obj = dnsResponse.result();
        if (obj instanceof QRFirmDetailResponse) {
            QRFirmDetailResponse response = (QRFirmDetailResponse) obj;
            if (response.code == 0) {
                callback.onSuccess(response);
            } else {
                onRequestError(request, dnsResponse, callback);
            }

        } else {
            onRequestError(request, dnsResponse, callback);
                
        }
    }
    
    /**
     * Also the target of the success path's failure branches, so every failure reaches
     * callback.onError with the same request and response.
     */
    @Override
    protected void onRequestError(MApiRequest request, MApiResponse dnsResponse,
            ResultCallback<QRFirmDetailResponse> callback) {
        callback.onError(request, dnsResponse);
    }

}
