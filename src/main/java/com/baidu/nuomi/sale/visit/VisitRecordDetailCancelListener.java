/*
 * When the loading dialog is cancelled, aborts the in-flight record detail request through the
 * fragment's mapi service. The fragment is reached through the load callback that created this
 * listener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class VisitRecordDetailCancelListener implements DialogInterface.OnCancelListener {
    VisitRecordDetailLoadCallback callback;

    VisitRecordDetailCancelListener(VisitRecordDetailLoadCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        callback.fragment.mRecordDetailApi.cancel(callback.fragment.mapiService());
    }

}
