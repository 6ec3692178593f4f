/*
 * Stores the saler list response on the create fragment and copies its total into salerNum; a null
 * response shows a failure toast instead. The fetchingSalerList flag is cleared on both success
 * and error.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.accompany.model.SalerListResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class SalerListCallback extends ApiRequest.SimpleResultCallback<SalerListResponse> {
    final AccompanyCreateFragment fragment;

    SalerListCallback(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SalerListResponse response) {
        super.onSuccess(response);
        // Cleared before the detached check, so the flag is reset even when the result is
        // otherwise ignored.
        fragment.fetchingSalerList = false;

        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        try {
            if (response != null) {
                fragment.salerListBean = response;
                // When data is null, salerListBean is still replaced but salerNum keeps its
                // previous value.
                if (response.data != null) {
                    fragment.salerNum = response.data.total;
                }
            } else {
                UiUtils.showToast((CharSequence) "销售列表获取失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.logger.error("fetch Accom Detail failed.");
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse error) {
        super.onError(request, error);
        // Clearing the flag on error as well means a failed fetch never leaves the fragment marked
        // as still fetching.
        fragment.fetchingSalerList = false;
    }

}
