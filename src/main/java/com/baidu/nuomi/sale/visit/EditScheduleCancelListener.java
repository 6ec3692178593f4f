/*
 * Cancelling the edit loading dialog aborts the pending date-change request through the fragment's
 * API service. The fragment is found through the loading callback that created this listener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class EditScheduleCancelListener implements DialogInterface.OnCancelListener {

    final EditScheduleLoadingCallback loadingCallback;

    EditScheduleCancelListener(EditScheduleLoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadingCallback.fragment.mEditScheduleDateRequestApi.cancel(loadingCallback.fragment.mapiService());
    }
}
