/*
 * When the saler-list loading dialog is cancelled, cancels the fragment's salerListRequestApi
 * through its mapi service. The fragment is reached through the loading callback that created this
 * listener.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.DialogInterface;

class SalerListCancelListener implements DialogInterface.OnCancelListener {
    final SalerListLoadingCallback loadingCallback;

    SalerListCancelListener(SalerListLoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadingCallback.fragment.salerListRequestApi.cancel(loadingCallback.fragment.mapiService());
    }
}
