/*
 * Receives an IndustryQualification parsed from JSON for one firm and forwards each event to
 * MainThread.mainHandler. A parsed result posts QualificationOpenRunnable, which starts the
 * qualification add screen. Finishing posts QualificationDismissRunnable to hide the loading
 * dialog, and an error posts FirmDetailErrorRunnable. QualificationTypeToken gives Gson the target
 * type.
 */
package com.baidu.nuomi.sale.detail;

import com.google.gson.reflect.TypeToken;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.baidu.nuomi.sale.qualification.model.IndustryQualification;

class QualificationLoadCallback extends JsonResponseCallback<IndustryQualification> {

    final FirmDetailFragment fragment;
    /**
     * Kept so the open step can pass it on as firm_id.
     */
    final long firmId;

    QualificationLoadCallback(FirmDetailFragment f, long id) {
        fragment = f;
        firmId = id;
    }

    @Override
    public TypeToken<IndustryQualification> getTypeToken() {
        return new QualificationTypeToken(this);
    }

    @Override
    public void onDataParsed(IndustryQualification data) {
        MainThread.mainHandler.post(new QualificationOpenRunnable(this, data));
    }

    @Override
    public void onFinish() {
        MainThread.mainHandler.post(new QualificationDismissRunnable(this));
    }

    @Override
    public void onError(Throwable error) {
        MainThread.mainHandler.post(new FirmDetailErrorRunnable(this, error));
    }

}
