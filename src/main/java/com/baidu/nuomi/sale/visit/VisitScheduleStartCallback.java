/*
 * Handles the server's answer to a request to start a scheduled visit. On success, the fragment
 * finishes the start with the stored plan data and the response. On error, a local draft for this
 * schedule id lets the visit page open anyway. Without a draft, a toast is shown. Its text comes
 * from the msg field when the error body is a JSON string; otherwise a default text is used. Both
 * handlers call the base class first and return if the fragment is detached.
 */
package com.baidu.nuomi.sale.visit;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.dao.DraftVisitShopDao;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.nuomi.sale.visit.model.VisitPlan;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class VisitScheduleStartCallback extends ApiRequest.SimpleResultCallback<String> {
    /**
     * These fields capture the plan being started so they can be passed on once the request
     * finishes. scheduleItem must be non-null, because both handlers read its mtype.
     */
    VisitScheduleFragment fragment;
    long firmId;
    long scheduleId;
    String firmName;
    ContactList visitType;
    int position;
    VisitPlan scheduleItem;

    VisitScheduleStartCallback(VisitScheduleFragment fragment, long firmId, long scheduleId,
            String firmName, ContactList visitType, int position, VisitPlan scheduleItem) {
        this.fragment = fragment;
        this.firmId = firmId;
        this.scheduleId = scheduleId;
        this.firmName = firmName;
        this.visitType = visitType;
        this.position = position;
        this.scheduleItem = scheduleItem;
    }
    
    @Override
    public void onSuccess(String response) {
        // The base handler runs before the detached check, so it sees every result, including late
        // ones.
        super.onSuccess(response);
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }

        fragment.onStartVisitFinish(firmId, scheduleId, firmName, visitType, position, response,
                scheduleItem.mtype);
    }
    
    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        super.onError(request, response);
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        // Only a String result is parsed as a JSON error body. A null or non-string result goes
        // straight to the draft check, and the fixed system error tip is shown when there is no
        // draft.
        Object ejo = response.result();
        if (ejo != null && (ejo instanceof String)) {
            String errString = (String) ejo;
            try {
                // A body that is not a JSON object throws JSONException and takes the branch
                // below.
                JSONObject errJson = new JSONObject(errString);
                String msg = errJson.optString("msg");
                // Draft presence takes priority over the server's message: a draft opens the visit
                // page with a zero argument and a null extra, and msg is then unused.
                if (DraftVisitShopDao.existsByPlanId(fragment.getActivity(),
                        String.valueOf(scheduleId), "1")) {
                    // 如果返回错误，有走访信息，此时可以进入
                    fragment.startVisitPage(scheduleId, firmId, firmName, 0,
                            visitType, position, null, scheduleItem.mtype);
                } else {
                    // optString returns an empty string for a missing key, so an absent or blank
                    // msg falls back to the default retry text.
                    UiUtils.showToast(TextUtils.isEmpty(msg) ? "获取失败,请重试" : msg);
                }
            } catch (JSONException e) {
                // A malformed error body is logged, then the local draft check still runs and the
                // default toast is shown when there is no draft.
                Logger.error("error in startvisit by json operation");
                if (DraftVisitShopDao.existsByPlanId(fragment.getActivity(),
                        String.valueOf(scheduleId), "1")) {
                    fragment.startVisitPage(scheduleId, firmId, firmName, 0,
                            visitType, position, null, scheduleItem.mtype);
                } else {
                    UiUtils.showToast("获取失败,请重试");
                }
            } catch (Exception e) {
                // Any other failure here, for example from the draft lookup, is only logged, so
                // neither the visit page nor a toast appears.
                e.printStackTrace();
                Logger.error("error on mStartVisitRequestApi-onRequestFailed-VisitScheduleFragment");
            }
        } else {
            // 判断走访信息是否存在本地
            if (DraftVisitShopDao.existsByPlanId(fragment.getActivity(),
                    String.valueOf(scheduleId), "1")) {
                // 如果返回错误，有走访信息，此时可以进入
                fragment.startVisitPage(scheduleId, firmId, firmName, 0, visitType,
                        position, null, scheduleItem.mtype);
            } else {
                // No server text is available on this path, so a fixed resource message is shown.
                UiUtils.showToastById(R.string.tip_sys_error);
            }
        }
    }
    
}
