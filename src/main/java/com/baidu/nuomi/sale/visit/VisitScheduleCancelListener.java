/*
 * Cancel button of a tip dialog on the schedule screen: it only dismisses the dialog, and the
 * stored fragment is not touched by the click.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class VisitScheduleCancelListener implements View.OnClickListener {

    final VisitScheduleFragment fragment;
    final CustomDialog.TipDialog dialog;

    VisitScheduleCancelListener(VisitScheduleFragment fragment, CustomDialog.TipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
