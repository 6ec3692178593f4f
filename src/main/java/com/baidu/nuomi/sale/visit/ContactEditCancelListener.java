/*
 * Cancels the in-flight contact edit request through the fragment's mapi service when the user
 * cancels the loading dialog raised by ContactEditLoadingListener.
 */
package com.baidu.nuomi.sale.visit;

import android.content.DialogInterface;

class ContactEditCancelListener implements DialogInterface.OnCancelListener {

    final ContactEditLoadingListener loadingListener;

    ContactEditCancelListener(final ContactEditLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loadingListener.fragment.mContactEditRequestApi.cancel(loadingListener.fragment.mapiService());
    }
}
