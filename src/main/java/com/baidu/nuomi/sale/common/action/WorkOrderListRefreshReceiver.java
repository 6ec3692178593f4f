/*
 * Relays the work-order list refresh broadcast to the callback supplied at construction by
 * invoking onAction; broadcasts with any other action are ignored.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.nuomi.sale.workorder.WorkOrderListFragment;

public class WorkOrderListRefreshReceiver extends BroadcastReceiver {

    private WorkOrderListFragment.ActionCallback listener;

    public WorkOrderListRefreshReceiver(WorkOrderListFragment.ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.REFRESH_WORKORDER_LIST".equals(intent.getAction())) {
            // A null callback makes matching broadcasts no-ops rather than failures.
            if (listener != null) {
                listener.onAction();
            }
        }
    }

}
