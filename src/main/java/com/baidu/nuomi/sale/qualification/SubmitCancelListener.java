/*
 * Cancel listener for the add fragment's submit loading dialog. Cancelling the dialog cancels that
 * fragment's mAddQualificationRequestApi through its mapiService.
 */
package com.baidu.nuomi.sale.qualification;

import android.content.DialogInterface;

class SubmitCancelListener implements DialogInterface.OnCancelListener {
    final LoadingStateListener callback;

    SubmitCancelListener(LoadingStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.fragment.mAddQualificationRequestApi.cancel(callback.fragment.mapiService());
    }
}
