/*
 * When the user cancels the delete loading dialog, this cancels the pending delete request through
 * the fragment's API service. The fragment is reached through the loading callback that created
 * this listener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class DeleteScheduleCancelListener implements DialogInterface.OnCancelListener {

    final DeleteScheduleLoadingCallback loadingCallback;

    DeleteScheduleCancelListener(DeleteScheduleLoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        loadingCallback.fragment.mDeleteScheduleRequestApi.cancel(loadingCallback.fragment.mapiService());
    }
}
