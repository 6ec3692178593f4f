/*
 * Handles the result of a visit record detail request. Both paths first return if the fragment is
 * detached, then end the pull-to-refresh animation. cachedDetail decides how a failure is shown.
 * With no cached detail the fragment's tip view shows the message; with one, the cached content
 * stays and a toast appears.
 */
package com.baidu.nuomi.sale.visit;

import android.text.TextUtils;

import com.baidu.nuomi.sale.common.util.ConfigHelper;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class VisitRecordDetailRequestCallback extends ApiRequest.SimpleResultCallback<String> {
    VisitRecordDetailFragment fragment;
    VisitRecordDetailFragment.VisitRecordDetail cachedDetail;

    VisitRecordDetailRequestCallback(VisitRecordDetailFragment fragment,
            VisitRecordDetailFragment.VisitRecordDetail cachedDetail) {
        this.fragment = fragment;
        this.cachedDetail = cachedDetail;
    }
    
    @Override
    public void onSuccess(String response) {
        // Every later step uses the attached fragment or its activity, so a result that arrives
        // after detaching is dropped.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        // The refresh is marked complete before any early return, so the pull indicator stops on
        // empty and unparsable responses too.
        fragment.mPullToRefreshScrollView.onRefreshComplete();
        if (TextUtils.isEmpty(response)) {
            if (cachedDetail == null) {
                fragment.showTipViewWithMsg("获取失败,请重试");
            } else {
                UiUtils.showToast("获取失败,请重试");
            }
            return;
        }

        // Parse exceptions are caught, so a malformed body leaves record null and takes the same
        // failure path as an empty one.
        VisitRecordDetailFragment.VisitRecordDetail record = null;
        try {
            record = JsonUtils.fromJson(response, VisitRecordDetailFragment.VisitRecordDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (record == null) {
            if (cachedDetail == null) {
                fragment.showTipViewWithMsg("获取失败,请重试");
            } else {
                UiUtils.showToast("获取失败,请重试");
            }
            return;
        }

        // The raw response string is saved under mRecordId only after parsing succeeds, so an
        // unreadable body is never saved.
        ConfigHelper.saveVisitRecord(fragment.getActivity(), fragment.mRecordId, response);
        fragment.showData(record);
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }

        fragment.mPullToRefreshScrollView.onRefreshComplete();
        // The server's message is used when extractMessage finds one, with the default retry text
        // as fallback.
        String errorMsg = ApiRequest.extractMessage(response, "获取失败,请重试");
        if (cachedDetail == null) {
            fragment.showTipViewWithMsg(errorMsg);
        }
        // The toast appears in both cases, after the tip view when there is no cache.
        UiUtils.showToast(errorMsg);
    }
}
