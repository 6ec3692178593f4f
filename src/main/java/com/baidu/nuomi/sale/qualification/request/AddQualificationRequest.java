/*
 * Request for the add-qualification endpoint, built on the environment's base URL. It reports
 * success only for a parsed response whose code is 0.
 */
package com.baidu.nuomi.sale.qualification.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.model.ApiResponse;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qualification.model.AddQualificationResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class AddQualificationRequest extends ApiRequest<ApiResponse> {

    public AddQualificationRequest(){
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/qulification/addQualification");
    }

    /**
     * Checks the subclass first, but an AddQualificationResponse and a plain ApiResponse follow
     * the same rule: code 0 goes to onSuccess and anything else to onRequestError. Any other
     * result type, including null, also goes to onRequestError.
     */
    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<ApiResponse> callback) {
        Object obj=response.result();
        if(obj instanceof AddQualificationResponse){
            AddQualificationResponse res=(AddQualificationResponse)obj;
            if(res.code==0){
                callback.onSuccess(res);
            }else{
                onRequestError(request, response, callback);
            }
        }else if(obj instanceof ApiResponse){
            ApiResponse res=(ApiResponse)obj;
            if(res.code==0){
                callback.onSuccess(res);
            }else{
                onRequestError(request, response, callback);
            }
        }else{
            onRequestError(request, response, callback);
        }
    }

    /**
     * Forwards to the callback's onError with the original request and response.
     */
    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<ApiResponse> callback) {
        callback.onError(request,response);
    }
}
