/*
 * Cancels the task held by the given PullToRefreshFragment as soon as the dialog this listener is
 * set on is cancelled.
 */
package com.baidu.nuomi.sale.app;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final PullToRefreshFragment fragment;

    CancelListener(PullToRefreshFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.task.cancel();
    }
}
