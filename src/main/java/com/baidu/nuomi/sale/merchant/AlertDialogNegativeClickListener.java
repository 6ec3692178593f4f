/*
 * Handles a tap on a NuomiAlertDialog's negative button by calling the dialog's negativeListener,
 * if one is set, and then always dismissing the dialog.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class AlertDialogNegativeClickListener implements View.OnClickListener {

    final NuomiAlertDialog dialog;

    AlertDialogNegativeClickListener(NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.params.negativeListener != null) {
            // -2 is the value of DialogInterface.BUTTON_NEGATIVE.
            dialog.params.negativeListener.onClick(dialog, -2);
        }
        dialog.dismiss();
    }

}
