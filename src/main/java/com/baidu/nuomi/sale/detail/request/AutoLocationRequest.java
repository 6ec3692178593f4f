/*
 * Requests business area data from the autolocation path; a BizAreaResponse with code 0 and
 * non-null data goes to onSuccess, and anything else ends in a toast.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.BizAreaResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

public class AutoLocationRequest extends ApiRequest<BizAreaResponse>{
    public AutoLocationRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/autolocation");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ResultCallback<BizAreaResponse> bizAreaResponseResultCallback) {
        Object data = response.result();
        if (data instanceof BizAreaResponse) {
            BizAreaResponse result = (BizAreaResponse) data;
            // Both a zero code and a present data field are needed; code 0 with null data counts
            // as failure.
            if (result.code == 0 && result.data != null) {
                bizAreaResponseResultCallback.onSuccess(result);
            } else {
                onRequestError(request, response, bizAreaResponseResultCallback);
            }
        } else {
            onRequestError(request, response, bizAreaResponseResultCallback);
        }
    }

    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ResultCallback<BizAreaResponse> bizAreaResponseResultCallback) {
        // Failure is reported only through the msg_fetch_addr_info_fail toast; the result callback
        // gets no onError call on this path.
        UiUtils.showToastById(R.string.msg_fetch_addr_info_fail);
    }
}
