/*
 * Handles a tap on a NuomiAlertDialog's positive button by calling the dialog's positiveListener,
 * if one is set, and then always dismissing the dialog.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class AlertDialogPositiveClickListener implements View.OnClickListener {

    final NuomiAlertDialog dialog;

    AlertDialogPositiveClickListener(NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.params.positiveListener != null) {
            // -1 is the value of DialogInterface.BUTTON_POSITIVE.
            dialog.params.positiveListener.onClick(dialog, -1);
        }
        dialog.dismiss();
    }

}
