/*
 * Sends a brand search to the brand/search path. A DetailResponse with code 0 and non-null data
 * reaches onSuccess. A wrong type, a non-zero code or missing data shows the tip_sys_error toast
 * without calling the callback's onError.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.CommonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DetailResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class BrandSearchRequest extends ApiRequest<DetailResponse> {


    public BrandSearchRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/brand/search");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<DetailResponse> resultCallback) {

        Object data = response.result();
        // An unexpected result type, such as a raw string, falls through to the error path.
        if (data instanceof DetailResponse) {
            DetailResponse result = (DetailResponse) data;
            if (result.code == 0 && result.data != null) {
                resultCallback.onSuccess(result);
            } else {
                onRequestError(request, response, resultCallback);
            }
        } else {
            onRequestError(request, response, resultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<DetailResponse> resultCallback) {
        // When a body is present it is decoded with the platform default charset and parsed as
        // DetailResponse; each branch ends in the tip_sys_error toast.
        if(response != null && response.rawData() != null){
            String json = new String(response.rawData());
            DetailResponse result = CommonUtils.fromJson(DetailResponse.class, json);
            if(result == null){
                UiUtils.showToastById(R.string.tip_sys_error);
            }else{
                UiUtils.showToastById(R.string.tip_sys_error);
            }
        }else{
            UiUtils.showToastById(R.string.tip_sys_error);
        }
    }
}
