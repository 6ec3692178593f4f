/*
 * When the loading dialog is cancelled, cancels the fragment's create request through its API
 * service. Nothing happens if that request field is null.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class CreateCancelListener implements DialogInterface.OnCancelListener {

    final CreateLoadingCallback parent;

    CreateCancelListener(CreateLoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(parent.fragment.mCreateRequestApi != null) {
            parent.fragment.mCreateRequestApi.cancel(parent.fragment.mapiService());
        }
    }
}
