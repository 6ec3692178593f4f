/*
 * Fetches the user's city and passes the CityResponse to the callback when the code is 0, data is
 * present and cityId is nonzero. Failures show a toast instead of calling the callback's onError.
 */
package com.baidu.nuomi.sale.detail.request;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.CityResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * 请求用户所在city
 * 用于获取用户所在城市: 成功后交给使用者在onSuccess中处理
 */
public class UserCityRequest extends ApiRequest<CityResponse> {

    public UserCityRequest() {
        super(EnvConfig.getInstance().getBaseUrl() + "/tapi/tuan/out/sale/usercity");
    }

    @Override
    protected void onRequestSuccess(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<CityResponse> callback) {
        Object obj = response.result();

        if (obj instanceof CityResponse) {
            CityResponse cityResponse = (CityResponse) obj;
            if (cityResponse.code == 0 && cityResponse.data != null) {
                // A cityId of 0 counts as failure even when code is 0; for example, code 0 with
                // cityId 0 shows the toast.
                if (cityResponse.data.cityId != 0) {
                    callback.onSuccess(cityResponse);
                } else {
                    onRequestError(request, response, callback);
                }
            } else {
                onRequestError(request, response, callback);
            }
        } else {
            onRequestError(request, response, callback);
        }
    }

    /**
     * Does not call callback.onError, so from these handlers callers hear only about success. When
     * the device is offline, the network toast from RequestCallback can appear alongside this one.
     */
    @Override
    protected void onRequestError(MApiRequest request, MApiResponse response, ApiRequest.ResultCallback<CityResponse> callback) {
        // UI 处理（获取地址信息失败）
        UiUtils.showToastById(R.string.msg_fetch_addr_info_fail);
    }
}
