/*
 * Handles the cancel button of that reviewing dialog by dismissing it only while it is still
 * showing, so a repeated click does nothing and no editor opens.
 */
package com.baidu.nuomi.sale.notification.action;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DismissDialogListener implements  View.OnClickListener{

    final ActionHandlers.StoreActionHandler storeHandler;
    final CustomDialog.TipDialog dialog;

    DismissDialogListener(ActionHandlers.StoreActionHandler storeHandler, CustomDialog.TipDialog dialog) {
        this.storeHandler = storeHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
