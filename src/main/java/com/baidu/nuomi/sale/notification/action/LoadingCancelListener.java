/*
 * Cancels the pending store request through the fragment's service when the loading dialog is
 * cancelled, reading the fragment from the handler at that moment.
 */
package com.baidu.nuomi.sale.notification.action;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final StoreRequestCallback callback;

    LoadingCancelListener(StoreRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback.request != null)
            callback.request.cancel(callback.storeHandler.fragment.mapiService());
    }
}
