/*
 * Cancel listener for PullToRefreshDialogFragment: cancelling the dialog it is set on cancels that
 * fragment's task field.
 */
package com.baidu.nuomi.sale.app;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PullToRefreshDialogFragment fragment;

    DialogCancelListener(PullToRefreshDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.task.cancel();
    }
}
