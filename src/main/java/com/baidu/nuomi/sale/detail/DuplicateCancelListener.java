/*
 * When the loading dialog is cancelled, cancels the fragment's duplicate-check request through its
 * API service. Nothing happens if that request field is null.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class DuplicateCancelListener implements DialogInterface.OnCancelListener {

    final DuplicateLoadingCallback parent;

    DuplicateCancelListener(DuplicateLoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if(parent.fragment.mDuplicateRequestApi != null) {
            parent.fragment.mDuplicateRequestApi.cancel(parent.fragment.mapiService());
        }
    }
}
