/*
 * Receives the firm detail requested by QualificationReviewFragment.startQualDetail, which Gson
 * parses into an IndustryQualification via QualificationReviewTypeToken. Each outcome is handed to
 * MainThread.mainHandler. A result fills the fragment's review views, a cancel dismisses the
 * loading dialog, and an error dismisses it and shows a network error toast.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.google.gson.reflect.TypeToken;

class QualificationReviewDetailCallback extends JsonResponseCallback<IndustryQualification> {
    final QualificationReviewFragment fragment;

    QualificationReviewDetailCallback(QualificationReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public TypeToken<IndustryQualification> getTypeToken() {
        return new QualificationReviewTypeToken(this);
    }

    @Override
    public void onDataParsed(IndustryQualification result) {
        MainThread.mainHandler.post(new ApplyQualificationRunnable(this, result));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DismissReviewLoadingRunnable(this));
    }

    @Override
    public void onError(Throwable e) {
        MainThread.mainHandler.post(new ShowReviewErrorRunnable(this, e));
    }
}
