/*
 * Posted to MainThread.mainHandler by QualificationReviewDetailCallback once the detail JSON is
 * parsed. It stores the result on the review fragment and, if there is one, switches the license
 * and industry views into review mode and fills them from it.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.baidu.nuomi.sale.qualification.license.IndustryView;
import com.baidu.nuomi.sale.qualification.license.LicenseInfoView;

class ApplyQualificationRunnable implements Runnable {
    final QualificationReviewDetailCallback callback;
    final IndustryQualification bean;

    ApplyQualificationRunnable(QualificationReviewDetailCallback callback, IndustryQualification bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // Assigned before the null check, so a null result clears any bean from an earlier load,
        // and the fragment's edit button then does nothing until a later load succeeds.
        callback.fragment.mQualificationBean = bean ;

        if (bean !=null) {
            callback.fragment.mLicenseInfoView.setMode(LicenseInfoView.Mode.REVIEW);
            callback.fragment.mLicenseInfoView.bindReviewData(bean);

            callback.fragment.mIndustryView.setMode(IndustryView.Mode.REVIEW);
            callback.fragment.mIndustryView.fillData(bean);
        }
    }
}
