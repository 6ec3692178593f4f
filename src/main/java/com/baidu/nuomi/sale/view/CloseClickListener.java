/*
 * Dismisses its SingleChoiceDialog on each click and reports no choice to anyone.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

// Cancel button of a SingleChoiceDialog
class CloseClickListener implements View.OnClickListener {
    final CustomDialog.SingleChoiceDialog dialog;

    CloseClickListener(CustomDialog.SingleChoiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
