/*
 * Closes the material chooser's tip dialog when its cancel button is pressed; the fragment is
 * held, but the click only dismisses the dialog.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class ChooseMaterialCancelListener implements View.OnClickListener {

    final ChooseMaterialFragment fragment;
    final CustomDialog.TipDialog dialog;

    ChooseMaterialCancelListener(ChooseMaterialFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
