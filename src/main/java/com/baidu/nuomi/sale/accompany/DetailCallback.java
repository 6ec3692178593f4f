/*
 * Receives the parsed detail response for AccompanyDetailFragment and fills the fragment's detail
 * view with it, or shows a failure toast when the response is null.
 */
package com.baidu.nuomi.sale.accompany;

import com.baidu.nuomi.sale.accompany.model.DetailResponse;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class DetailCallback extends ApiRequest.SimpleResultCallback<DetailResponse> {

    final AccompanyDetailFragment fragment;

    DetailCallback(AccompanyDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DetailResponse response) {
        super.onSuccess(response);
        // Skips all UI work once the fragment is detached or has no activity, because the response
        // can arrive after the screen is gone.
        if (!this.fragment.isAdded() || this.fragment.getActivity() == null) {
            return;
        }

        // Any exception thrown while filling the view is caught and logged, so a malformed
        // response does not propagate out of the callback.
        try {
            if (response != null) {
                this.fragment.fillDetailContentView(response);
            } else {
                UiUtils.showToast("获取陪访详情失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fragment.logger.debug("fetch Accom Detail failed.");
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        super.onError(request, response);
    }

}
