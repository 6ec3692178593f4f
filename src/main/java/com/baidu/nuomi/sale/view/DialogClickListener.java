/*
 * Dismisses its SimpleListDialog on each click and notifies no row listener.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

// Cancel button of a SimpleListDialog
class DialogClickListener implements View.OnClickListener {
    final CustomDialog.SimpleListDialog dialog;

    DialogClickListener(CustomDialog.SimpleListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
