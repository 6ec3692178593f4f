/*
 * Confirm handler for a tip dialog in VisitShopProgressDialogFragment. It closes the dialog, calls
 * the fragment's setIntent, then finishes the activity the fragment is attached to.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

// 关闭对话框，调用setIntent后结束页面
class DialogConfirmClickListener implements View.OnClickListener {

    final VisitShopProgressDialogFragment fragment;
    final CustomDialog.TipDialog dialog;

    DialogConfirmClickListener(VisitShopProgressDialogFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // setIntent runs before finishAttachedActivity, so whatever it stores is in place before
        // the activity closes.
        fragment.setIntent();
        fragment.finishAttachedActivity();
    }
}
