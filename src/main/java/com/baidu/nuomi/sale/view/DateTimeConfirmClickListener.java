/*
 * Runs the dialog's onConfirm when its set button is clicked; this click does not dismiss the
 * dialog itself.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

class DateTimeConfirmClickListener implements View.OnClickListener {
    final DateTimePickerDialog dialog;

    DateTimeConfirmClickListener(DateTimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.onConfirm();
    }
}
