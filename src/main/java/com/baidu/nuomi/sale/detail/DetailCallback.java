/*
 * Stores the fetched detail record in the fragment and refreshes its view. Success and error both
 * call fetchUserCity, so the city lookup follows the detail request whatever its outcome.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class DetailCallback extends ApiRequest.SimpleResultCallback<DealDetailResponse> {

    final CreateOrEditFragment fragment;

    DetailCallback(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DealDetailResponse response) {
        fragment.detailBean = response.data;
        if (fragment.detailBean != null) {
            if (fragment.detailBean.businessType <= 0) {
                // 没有业务类型时默认为3
                fragment.detailBean.businessType = 3;
            }
            // Reached only with non-null data, after businessType has been normalized.
            fragment.updateView();
        } else {
            UiUtils.showToastMessage("求合作线索数据获取失败");
        }
        // Runs even when the data was null and the failure toast was shown.
        fragment.fetchUserCity();
    }


    @Override
    public void onError(MApiRequest dnsRequest, MApiResponse dnsResponse) {
        // The city is fetched before the failure toast, the same way as on the success path.
        fragment.fetchUserCity();
        UiUtils.showToastMessage("求合作线索数据获取失败");
    }
}
