/*
 * Handles the result of submitting the materials maintenance. On success it shows a toast, sets
 * RESULT_OK with no data intent on the host activity and finishes that activity. On failure it
 * only shows a toast, leaving the screen open so the user can retry.
 */
package com.baidu.nuomi.sale.parttime;

import android.app.Activity;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class MaintenanceSubmitCallback implements ApiRequest.ResultCallback<String> {
    final MaintenanceStoreMaterialsFragment fragment;

    MaintenanceSubmitCallback(MaintenanceStoreMaterialsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data) {
        // Both branches return early when the fragment is detached or has no activity, so no toast
        // or result is posted.
        if (!(fragment.isAdded()) || fragment.getActivity() == null) {
            return;
        }
        UiUtils.showToastMessage("物料维护提交成功");
        Activity activity = fragment.getActivity();
        activity.setResult(Activity.RESULT_OK, null);
        fragment.finishAttachedActivity();
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if (!(fragment.isAdded()) || fragment.getActivity() == null) {
            return;
        }
        UiUtils.showToastMessage("物料维护提交失败");
    }
}
