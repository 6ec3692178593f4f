/*
 * Cancels the in-flight contact add request, through the fragment's mapi service, when the user
 * cancels the loading dialog shown by ContactAddLoadingListener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class ContactAddCancelListener implements DialogInterface.OnCancelListener {

    final ContactAddLoadingListener loadingListener;

    ContactAddCancelListener(final ContactAddLoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loadingListener.fragment.mContactAddRequstApi.cancel(loadingListener.fragment.mapiService());
    }
}
