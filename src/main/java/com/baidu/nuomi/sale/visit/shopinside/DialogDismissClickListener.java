/*
 * Dismisses the CommercialListDialogFragment given to its constructor on any click, ignoring which
 * view was clicked.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
    }

    final CommercialListDialogFragment dialog;

    DialogDismissClickListener(CommercialListDialogFragment dialog) {
        this.dialog = dialog;
    }
}
