/*
 * Close handler for a tip dialog shown by VisitShopProgressFragment. A click only dismisses the
 * dialog and leaves the fragment's state as it was.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class FragmentDismissClickListener implements View.OnClickListener
{
    final VisitShopProgressFragment fragment;
    final CustomDialog.TipDialog dialog;

    FragmentDismissClickListener(VisitShopProgressFragment fragment,CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed with no further action.
        dialog.dismiss();
    }

}
