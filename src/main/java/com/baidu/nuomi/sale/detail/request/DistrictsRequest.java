/*
 * Fetches district list data from the districts path; success needs a DistrictListResponse whose
 * code is 0 and whose data is non-null.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.DistrictListResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class DistrictsRequest extends ApiRequest<DistrictListResponse> {

    public DistrictsRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/districts");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<DistrictListResponse> callback) {
        Object data = response.result();
        // A reply of another type is routed to the error path.
        if (data instanceof DistrictListResponse) {
            DistrictListResponse result = (DistrictListResponse) data;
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
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<DistrictListResponse> callback) {
        // Errors show the address-fetch toast only; the callback's onError is not invoked, so a
        // caller waiting on it gets no signal.
        UiUtils.showToastById(R.string.msg_fetch_addr_info_fail);
    }
}
