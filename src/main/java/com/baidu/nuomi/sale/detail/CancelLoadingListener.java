/*
 * When the loading dialog is cancelled, cancels the parent listener's request through the
 * fragment's mapiService; with no request held, nothing is cancelled.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class CancelLoadingListener implements DialogInterface.OnCancelListener {
    final LoadingDialogListener parent;

    CancelLoadingListener(LoadingDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.presenter != null) {
            parent.presenter.cancel(parent.fragment.mapiService());
        }
    }
}
