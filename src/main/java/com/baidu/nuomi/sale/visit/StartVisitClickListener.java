/*
 * Visit-start button of a schedule row: it records a statistics event and asks the fragment to
 * send the start-visit request and move on. It passes the plan's merchant id, plan id, name,
 * contacts and catalog, plus the plan itself.
 */
package com.baidu.nuomi.sale.visit;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.visit.model.ContactList;
import com.baidu.nuomi.sale.visit.model.VisitPlan;

class StartVisitClickListener implements View.OnClickListener {

    final VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder;
    final VisitPlan schedule;

    StartVisitClickListener(VisitScheduleFragment.ScheduleAdapter.ScheduleViewHolder holder, VisitPlan schedule) {
        this.holder = holder;
        this.schedule = schedule;
    }

    @Override
    public void onClick(View view) {
        StatUtils.onEvent(holder.adapter.fragment.getActivity(), holder.adapter.fragment.getString(R.string.event_id_baifang_3_4),
                holder.adapter.fragment.getString(R.string.event_lable_jihualiebiao_jindian), 1);
        // A new ContactList is built on each tap from the plan's contacts as they are at that
        // moment.
        holder.adapter.fragment.startVisitRequestAndJump(schedule.mid, schedule.id, schedule.mname, new ContactList(schedule.contacts), schedule.mcatalog, schedule);
    }
}
