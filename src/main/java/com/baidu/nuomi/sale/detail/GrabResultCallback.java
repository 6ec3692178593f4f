package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.net.api.DnsRequest;
import com.baidu.tuan.core.net.api.DnsResponse;

/**
 * Grab result for FirmDetailFragment. Only success calls onGrabSuccess, and an error just shows a
 * toast.
 */
class GrabResultCallback implements ApiRequest.ResultCallback<String> {

    final FirmDetailFragment fragment;

    GrabResultCallback(FirmDetailFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(String t) {
        UiUtils.showToast("抢单成功.");
        fragment.onGrabSuccess();
    }

    @Override
    public void onError(DnsRequest request, DnsResponse response) {
        UiUtils.showToast(ApiRequest.extractMessage(response, "抢单失败."));
    }

}
