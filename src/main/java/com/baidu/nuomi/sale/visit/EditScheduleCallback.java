/*
 * Handles the result of a visit-date change request. Success shows a toast and reloads the
 * schedule list while the fragment is still attached; failure shows the server message or a
 * fallback.
 */
package com.baidu.nuomi.sale.visit;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import org.json.JSONObject;

class EditScheduleCallback extends ApiRequest.SimpleResultCallback<String> {

    final VisitScheduleFragment fragment;

    EditScheduleCallback(VisitScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String string) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            UiUtils.showToast("修改成功");
            fragment.onPullDownToRefresh(null);
        }
    }

    @Override
    public void onError(MApiRequest request, MApiResponse error) {
        super.onError(request, error);
        // Only a String body is read as JSON. Other result types show nothing here, and malformed
        // JSON is only logged.
        Object result = error.result();
        if (result != null && result instanceof String) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String msg = jsonObj.optString("msg");
                // An absent or empty msg field gives an empty string from optString, which selects
                // the fallback retry text.
                UiUtils.showToast(TextUtils.isEmpty(msg) ? "修改失败,请重试" : msg);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("error in startvisit by json operation");
            }
        }
    }
}
