/*
 * When the loading dialog is cancelled, cancels the fragment's brand search request through its
 * API service. Nothing happens if that request field is null.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final LoadingCallback parent;

    LoadingCancelListener(LoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.fragment.mBrandSearchRequestApi != null) {
            parent.fragment.mBrandSearchRequestApi.cancel(parent.fragment.mapiService());
        }
    }
}
