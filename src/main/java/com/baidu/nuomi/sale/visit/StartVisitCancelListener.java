/*
 * Cancelling the start-visit loading dialog aborts the pending start-visit request through the
 * fragment's API service. The fragment is reached through the loading callback that created this
 * listener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class StartVisitCancelListener implements DialogInterface.OnCancelListener {

    final StartVisitLoadingCallback loadingCallback;

    StartVisitCancelListener(StartVisitLoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        loadingCallback.fragment.mStartVisitRequestApi.cancel(loadingCallback.fragment.mapiService());
    }
}
