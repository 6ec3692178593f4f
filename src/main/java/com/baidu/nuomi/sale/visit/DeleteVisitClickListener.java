/*
 * Delete button of one schedule row: it records a statistics event and asks the fragment to show
 * the delete confirmation for that plan. The fragment is reached through the row's view holder and
 * adapter.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.VisitPlan;

class DeleteVisitClickListener implements View.OnClickListener {

    final VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder;
    /**
     * The plan bound to the row at the time this listener was created.
     */
    final VisitPlan schedule;

    DeleteVisitClickListener(VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder, VisitPlan schedule) {
        this.holder = holder;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View view) {
        StatUtils.onEvent(holder.adapter.fragment.getActivity(), holder.adapter.fragment.getString(R.string.event_id_baifang_3_4),
                holder.adapter.fragment.getString(R.string.event_lable_jihualiebiao_shanchu), 1);
        holder.adapter.fragment.showDeleteDialog(schedule);
    }
}
