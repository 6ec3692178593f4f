/*
 * Cancels the detail fragment's pending api request through its mapiService when the loading
 * dialog shown by DetailLoadingListener is cancelled.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.DialogInterface;

class DetailCancelListener implements DialogInterface.OnCancelListener {

    final DetailLoadingListener listener;

    DetailCancelListener(DetailLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.fragment.api.cancel(this.listener.fragment.mapiService());

    }

}
