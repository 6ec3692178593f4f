/*
 * Result callback for DetailFragment's claim request. Success toasts and then calls
 * onTakeOwnSuccess; an error toasts what ApiRequest.extractMessage derives from the response and a
 * fixed failure string.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class DetailTakeOwnCallback implements ApiRequest.ResultCallback<String> {

    final DetailFragment fragment;

    DetailTakeOwnCallback(DetailFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(String t) {
        UiUtils.showToast("认领成功.");
        // The success string itself is ignored; only the fact of success reaches the fragment.
        fragment.onTakeOwnSuccess();
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        UiUtils.showToast(ApiRequest.extractMessage(response, "认领失败."));
    }

}
