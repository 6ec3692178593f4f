/*
 * When the home screen's loading dialog is cancelled, this cancels the fragment's
 * accomCountRequestApi request via its mapiService, reaching the fragment through the owning
 * HomeLoadingListener.
 */
package com.baidu.nuomi.sale.accompany;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {

    final HomeLoadingListener listener;

    HomeCancelListener(HomeLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.fragment.accomCountRequestApi
                .cancel(this.listener.fragment.mapiService());
    }

}
