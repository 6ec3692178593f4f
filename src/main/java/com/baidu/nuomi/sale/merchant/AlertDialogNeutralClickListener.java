/*
 * Handles a tap on a NuomiAlertDialog's neutral button by calling the dialog's neutralListener, if
 * one is set, and then always dismissing the dialog.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.View;

class AlertDialogNeutralClickListener implements View.OnClickListener {

    final NuomiAlertDialog dialog;

    AlertDialogNeutralClickListener(NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.params.neutralListener != null) {
            // -3 is the value of DialogInterface.BUTTON_NEUTRAL.
            dialog.params.neutralListener.onClick(dialog, -3);
        }
        dialog.dismiss();
    }

}
