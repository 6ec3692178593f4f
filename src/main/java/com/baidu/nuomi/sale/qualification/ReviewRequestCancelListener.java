/*
 * Used as the review fragment's loading-dialog cancel listener. Cancelling the dialog cancels the
 * detail StringRequest passed in by startQualDetail.
 */
package com.baidu.nuomi.sale.qualification;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class ReviewRequestCancelListener implements DialogInterface.OnCancelListener {
    final QualificationReviewFragment fragment;
    final StringRequest request;

    ReviewRequestCancelListener(QualificationReviewFragment fragment, StringRequest detailRequest) {
        this.fragment = fragment;
        this.request = detailRequest;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
