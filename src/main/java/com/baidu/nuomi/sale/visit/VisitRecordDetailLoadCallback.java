/*
 * Brackets a record detail request with the loading dialog. onBegin shows the dialog only when
 * showLoading is set, with a cancel listener that aborts the request; onEnd dismisses it.
 */
package com.baidu.nuomi.sale.visit;

import com.baidu.nuomi.sale.detail.request.ApiRequest;

class VisitRecordDetailLoadCallback implements ApiRequest.RequestLifecycle {
    VisitRecordDetailFragment fragment;
    boolean showLoading;

    VisitRecordDetailLoadCallback(VisitRecordDetailFragment fragment, boolean showLoading) {
        this.fragment = fragment;
        this.showLoading = showLoading;
    }
    
    @Override
    public void onBegin() {
        if (showLoading)
            fragment.showLoadingDialog(false, new VisitRecordDetailCancelListener(this));
    }

    @Override
    public void onEnd() {
        // Dismissal runs whatever showLoading was, so requests without a dialog also call it.
        fragment.dismissLoadingDialog();
    }
    
}
