/*
 * Forwards one app-specific refresh broadcast to the listener given at construction by calling its
 * onRefresh. Broadcasts with any other action are ignored.
 */
package com.baidu.nuomi.sale.common.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccomDataRefreshReceiver extends BroadcastReceiver {

    private AccomRefreshListener listener;

    public AccomDataRefreshReceiver(AccomRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.REFRESH_ACCOM_HOME".equals(intent.getAction())) {
            // A null listener is allowed and turns matching broadcasts into no-ops.
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    public interface AccomRefreshListener {
        void onRefresh();
    }
}
