/*
 * Cancels the home fragment's current stats request, read from its task field at cancel time, when
 * the loading dialog is cancelled.
 */
package com.baidu.nuomi.sale.home;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final HomePageFragment fragment;
    LoadingCancelListener(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        fragment.task.cancel();
    }
}
