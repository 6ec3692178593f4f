/*
 * Result callback for the grab request. Success toasts and calls the fragment's onGrabSuccess; an
 * error toasts what ApiRequest.extractMessage derives from the response and a fixed failure
 * string.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class GrabResultCallback implements ApiRequest.ResultCallback<String> {

    final FirmDetailFragment fragment;

    GrabResultCallback(FirmDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(String t) {
        UiUtils.showToast("抢单成功.");
        // The success payload string is not used.
        fragment.onGrabSuccess();
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        UiUtils.showToast(ApiRequest.extractMessage(response, "抢单失败."));
    }

}
