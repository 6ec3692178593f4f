/*
 * Confirm button of the delete-schedule dialog: it closes the dialog, sends the delete for the
 * captured plan using its id and mtype, then records a statistics event.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.nuomi.sale.visit.model.VisitPlan;

class DeleteScheduleConfirmListener implements View.OnClickListener {

    final VisitScheduleFragment fragment;
    final CustomDialog.TipDialog dialog;
    /**
     * Captured when the dialog was built, so the delete targets the plan the dialog was opened
     * for.
     */
    final VisitPlan schedule;

    DeleteScheduleConfirmListener(VisitScheduleFragment fragment, CustomDialog.TipDialog dialog, VisitPlan schedule) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.deleteSchedule(schedule.id, schedule.mtype);
        StatUtils.onEvent(fragment.getActivity(), fragment.getString(R.string.event_id_baifang_3_4),
                fragment.getString(R.string.event_lable_jihualiebiao_shanchu_queding), 1);
    }
}
