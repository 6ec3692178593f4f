/*
 * Close-button handler for a tip dialog shown by VisitShopProgressDialogFragment. A click only
 * dismisses that dialog, leaving the fragment's selections and current tab as they were.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

/**
 * 弹出框关闭按钮
 */
class ProgressDialogTipDismissListener implements View.OnClickListener {

    final VisitShopProgressDialogFragment fragment;
    final CustomDialog.TipDialog dialog;

    ProgressDialogTipDismissListener(VisitShopProgressDialogFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing the dialog is the only effect of the click.
        dialog.dismiss();
    }

}
