/*
 * Handles the continue button of the reviewing dialog that StoreActionHandler.handleReviewing
 * shows: closes the dialog if it is still showing, then opens the editor with the FirmInfo and
 * poiFirmId captured when the dialog was built.
 */
package com.baidu.nuomi.sale.notification.action;

import android.view.View;

import com.baidu.nuomi.sale.detail.FirmInfo;
import com.baidu.nuomi.sale.view.CustomDialog;

class ConfirmDialogListener implements View.OnClickListener {

    final ActionHandlers.StoreActionHandler storeHandler;
    final CustomDialog.TipDialog dialog;
    final FirmInfo detail;
    final long poiFirmId;

    ConfirmDialogListener(ActionHandlers.StoreActionHandler storeHandler, CustomDialog.TipDialog dialog, FirmInfo detail, long poiFirmId) {
        this.storeHandler = storeHandler;
        this.dialog = dialog;
        this.detail = detail;
        this.poiFirmId = poiFirmId;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        storeHandler.openEditor(detail, poiFirmId);
    }
}
