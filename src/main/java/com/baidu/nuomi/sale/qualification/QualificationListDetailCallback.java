/*
 * Receives the detail JSON for one firm requested from the list fragment, which Gson parses into
 * an IndustryQualification through QualificationDetailTypeToken. Every outcome is posted to
 * MainThread.mainHandler instead of touching the fragment here. A parsed result opens the add
 * screen for editing, a cancel dismisses the loading dialog, and an error dismisses it and shows a
 * toast.
 */
package com.baidu.nuomi.sale.qualification;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;
import com.google.gson.reflect.TypeToken;

class QualificationListDetailCallback extends JsonResponseCallback<IndustryQualification> {
    final QualificationListFragment fragment;
    /**
     * Carried into the firm_id extra when OpenQualificationAddRunnable starts the add screen.
     */
    final long firmId;

    QualificationListDetailCallback(QualificationListFragment fragment, long firmId) {
        this.fragment = fragment;
        this.firmId = firmId;
    }

    @Override
    public TypeToken<IndustryQualification> getTypeToken() {
        return new QualificationDetailTypeToken(this);
    }

    @Override
    public void onDataParsed(IndustryQualification result) {
        MainThread.mainHandler.post(new OpenQualificationAddRunnable(this, result));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new DismissListLoadingRunnable(this));
    }

    @Override
    public void onError(Throwable e) {
        MainThread.mainHandler.post(new ShowListErrorRunnable(this, e));
    }
}
