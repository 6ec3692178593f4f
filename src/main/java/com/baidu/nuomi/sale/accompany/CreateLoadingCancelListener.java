/*
 * When the loading dialog is cancelled, cancels the create fragment's goalListApi request through
 * the fragment's mapi service. The listener reaches the fragment through the loading callback that
 * created it.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.DialogInterface;

class CreateLoadingCancelListener implements DialogInterface.OnCancelListener {
    final CreateLoadingCallback loadingCallback;

    CreateLoadingCancelListener(CreateLoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loadingCallback.fragment.goalListApi.cancel(loadingCallback.fragment.mapiService());
    }
}
