/*
 * When the detail loading dialog is cancelled, closes it and cancels the callback's request
 * through the fragment's API service.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener{

    final DetailLoadingCallback callback;

    DetailCancelListener(DetailLoadingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        callback.presenter.cancel(callback.fragment.mapiService());
    }
}
