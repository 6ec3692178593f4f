/*
 * Lifecycle hook for the feedback submission request: onBegin shows the feedback screen's loading
 * dialog and onEnd dismisses it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

/**
 * 反馈请求开始时显示加载框，结束时隐藏
 */
class FeedbackLoadCallback implements ApiRequest.RequestLifecycle {
    final BusinessOpportunityQualityFeedback feedback;

    FeedbackLoadCallback(BusinessOpportunityQualityFeedback feedback) {
        this.feedback = feedback;
    }

    @Override
    public void onBegin() {
        // No cancel listener is supplied, so nothing here reacts to this dialog being cancelled.
        feedback.showLoadingDialog(false, null);
    }

    @Override
    public void onEnd() {
        feedback.dismissLoadingDialog();
    }
}
