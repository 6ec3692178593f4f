/*
 * Request for the industry qualification type list, built on the environment's base URL. Success
 * requires an IndustryQualificationResponse with code 0 and a non-null data object.
 */
package com.baidu.nuomi.sale.qualification.request;

import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.qualification.model.IndustryQualificationResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class GetIndustryQualificationTypeRequest extends ApiRequest<IndustryQualificationResponse> {

    public GetIndustryQualificationTypeRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/qulification/getIndustryQualificationType");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<IndustryQualificationResponse> callback) {
        // A null result, a wrong type, a non-zero code and missing data all end in onRequestError,
        // so onSuccess always receives a response with mDataBean set.
        Object obj=response.result();
        if(obj==null||(!(obj instanceof IndustryQualificationResponse ))){
            onRequestError(request, response, callback);
            return;
        }
        IndustryQualificationResponse res = (IndustryQualificationResponse)obj;
        if (res.code == 0&& res.mDataBean!=null) {
            callback.onSuccess(res);
        } else {
            onRequestError(request, response, callback);
        }
    }

    /**
     * Forwards to the callback's onError with the original request and response.
     */
    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<IndustryQualificationResponse> callback) {
        callback.onError(request, response);
    }
}
