/*
 * Edit-date button of a schedule row: it records a statistics event, then asks the fragment to
 * open the date picker for that plan. It passes the plan's id, expected visit date and mtype.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.VisitPlan;

class EditVisitDateClickListener implements View.OnClickListener {

    final VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder;
    /**
     * Plan captured when the listener was created; its fields are read at click time.
     */
    final VisitPlan schedule;

    EditVisitDateClickListener(VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder, VisitPlan schedule) {
        this.holder = holder;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View view) {
        StatUtils.onEvent(holder.adapter.fragment.getActivity(), holder.adapter.fragment.getString(R.string.event_id_baifang_3_4),
                holder.adapter.fragment.getString(R.string.event_lable_jihualiebiao_xiugai), 1);
        holder.adapter.fragment.showEditDatePickDialog(schedule.id, schedule.expectVisitDate, schedule.mtype);
    }
}
