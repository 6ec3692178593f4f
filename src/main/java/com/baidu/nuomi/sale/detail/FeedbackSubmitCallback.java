/*
 * Result callback for the feedback submission. On success it shows a confirmation toast and
 * finishes the host activity; on error it shows a failure toast.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.util.UiUtils;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

/**
 * Objects of this class handle request result from MAPI
 */
class FeedbackSubmitCallback implements com.baidu.nuomi.sale.detail.request.ApiRequest.ResultCallback<String> {

    final BusinessOpportunityQualityFeedback feedback;

    FeedbackSubmitCallback(BusinessOpportunityQualityFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onSuccess(String response) {
        // 检查fragment,getActivity是否为空
        if (!feedback.isAdded() || feedback.getActivity() == null) {
            // A success that arrives after the fragment is detached is dropped, because the toast
            // and finishing the activity need a live activity.
            return;
        }
        UiUtils.showToastMessage("商机质量反馈提交成功");
        feedback.finishAttachedActivity();
    }

    @Override
    public void onError(MApiRequest request, MApiResponse response) {
        UiUtils.showToastMessage("商机质量反馈提交失败");
    }

}
