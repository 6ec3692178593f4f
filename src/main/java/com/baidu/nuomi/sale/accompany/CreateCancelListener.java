/*
 * When the create request's loading dialog is cancelled, this cancels the fragment's createApi
 * request through the fragment's mapiService, reaching the fragment via the owning
 * CreateLoadingListener.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.DialogInterface;

class CreateCancelListener implements DialogInterface.OnCancelListener {

    final CreateLoadingListener listener;

    CreateCancelListener(CreateLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.fragment.createApi.cancel(this.listener.fragment
                .mapiService());
    }

}
