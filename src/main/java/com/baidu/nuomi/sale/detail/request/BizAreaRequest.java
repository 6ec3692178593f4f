/*
 * Requests a DealListResponse from the bizarea path and passes it to onSuccess only when its code
 * is 0 and its data is set.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DealListResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class BizAreaRequest extends ApiRequest<DealListResponse> {

    public BizAreaRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/bizarea");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<DealListResponse> callback) {
        // result() is read without a null check, so the service must deliver a response object
        // here.
        Object data = response.result();
        if (data instanceof DealListResponse) {
            DealListResponse result = (DealListResponse) data;
            if (result.code == 0 && result.data != null) {
                callback.onSuccess(result);
            } else {
                onRequestError(request, response, callback);
            }
        } else {
            onRequestError(request, response, callback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<DealListResponse> callback) {
        // Every failure, including a wrong result type, ends in the same address-fetch toast with
        // no onError call on the callback.
        UiUtils.showToastById(R.string.msg_fetch_addr_info_fail);
    }
}
