/*
 * Request type that passes a null URL to ApiRequest and accepts only an AddQualificationResponse
 * with code 0. Its constructor is protected, so only subclasses or classes in this package can
 * create it.
 */
package com.baidu.nuomi.sale.qualification.request;

import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qualification.model.AddQualificationResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class QualificationRequest extends ApiRequest<AddQualificationResponse> {

    protected QualificationRequest() {
        super(null);
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<AddQualificationResponse> callback) {
        Object obj=response.result();
        if(obj instanceof AddQualificationResponse){
            AddQualificationResponse res=(AddQualificationResponse)obj;
            if(res.code==0){
                callback.onSuccess(res);
            }else{
                onRequestError(request, response, callback);
            }
        }else{
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<AddQualificationResponse> callback) {
        callback.onError(request,response);
    }
}
