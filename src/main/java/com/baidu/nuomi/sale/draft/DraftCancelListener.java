/*
 * Cancel button for DraftFragment's delete dialog. A click only dismisses the dialog, so the draft
 * stays in place.
 */
package com.baidu.nuomi.sale.draft;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class DraftCancelListener implements View.OnClickListener {
    final DraftFragment fragment;
    final CustomDialog.TipDialog dialog;

    DraftCancelListener(DraftFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
