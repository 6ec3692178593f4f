/*
 * Cancel handler for a tip dialog opened from VisitShopProgressFragment. A click only dismisses
 * the dialog, leaving the page, its tab and its checked options unchanged.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

// 点击后只负责关闭对话框
class FragmentCancelClickListener implements View.OnClickListener {

    final VisitShopProgressFragment fragment;
    final CustomDialog.TipDialog dialog;

    FragmentCancelClickListener(VisitShopProgressFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Nothing else is touched, so the page state is exactly as before the dialog.
        dialog.dismiss();
    }
}
