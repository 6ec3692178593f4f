/*
 * Relays the schedule-list refresh broadcast to the callback given at construction by calling its
 * onComplete; other actions, or a null callback, lead to no call.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.nuomi.sale.visit.VisitScheduleFragment;

public class PlanListRefreshReceiver extends BroadcastReceiver {

    private VisitScheduleFragment.Callback listener;

    public PlanListRefreshReceiver(VisitScheduleFragment.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.REFRESH_SCHEDULE_LIST".equals(intent.getAction())) {
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

}
