/*
 * Result callback for the maintenance detail request. It records success or failure in the
 * fragment's isSuccess flag, which MaintenanceDetailRequestCallback checks before parsing the
 * body.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class MaintenanceDetailResultCallback implements ApiRequest.ResultCallback<String> {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceDetailResultCallback(MaintenanceStoreMaterialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        // If the fragment is detached or has no activity, the callback returns without touching
        // the flag, so isSuccess keeps its earlier value.
        if (!(fragment.isAdded()) || fragment.getActivity() == null) {
            return;
        }
        fragment.isSuccess = true;
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if (!(fragment.isAdded()) || fragment.getActivity() == null) {
            return;
        }
        // A load failure shows a toast and clears the flag, so any later raw response is not
        // parsed.
        UiUtils.showToastMessage("获取门店物料维护详情失败");
        fragment.isSuccess = false;
    }
}
