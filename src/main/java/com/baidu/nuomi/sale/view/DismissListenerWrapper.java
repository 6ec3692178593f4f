/*
 * Lets a no-argument CustomDialog.DismissListener be registered where the platform expects
 * DialogInterface.OnDismissListener; the DialogInterface argument is ignored.
 */
package com.baidu.nuomi.sale.view;

import android.content.DialogInterface;

// Forwards the dialog's dismissal to a CustomDialog.DismissListener
class DismissListenerWrapper implements DialogInterface.OnDismissListener {
    final CustomDialog dialog;
    final CustomDialog.DismissListener callback;

    DismissListenerWrapper(CustomDialog dialog, CustomDialog.DismissListener callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        callback.onDismiss();
    }
}
