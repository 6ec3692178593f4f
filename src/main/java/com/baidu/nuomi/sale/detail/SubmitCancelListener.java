/*
 * Cancelling the submit loading dialog cancels the fragment's current request through its API
 * service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class SubmitCancelListener implements DialogInterface.OnCancelListener{

    final LoadingDialogCallback callback;

    SubmitCancelListener(LoadingDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The null check covers a cancel that happens before any request exists.
        if (callback.fragment.mDamnRequestApi != null) {
            callback.fragment.mDamnRequestApi.cancel(callback.fragment.mapiService());
        }
     }
}
