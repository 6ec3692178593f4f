/*
 * Click handler for a tip dialog's button: it dismisses the dialog and then asks the map fragment
 * to go back to its previous point, in that order.
 */
package com.baidu.nuomi.sale.search.map;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class GoPreviousClickListener implements View.OnClickListener {

    final MerchantMapFragment fragment;
    final CustomDialog.TipDialog dialog;

    GoPreviousClickListener(MerchantMapFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.goPreviousPoint();
    }
}
