/*
 * Click listener that dismisses the CommercialListDialogFragment it was built with, whichever view
 * was clicked.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final CommercialListDialogFragment dialog;

    DialogCloseClickListener(CommercialListDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
