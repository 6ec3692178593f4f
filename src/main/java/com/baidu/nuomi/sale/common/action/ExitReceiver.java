/*
 * Finishes the activity it was built with when either the logged-out or the finish broadcast
 * arrives, so one broadcast can close any screen that registered its own instance.
 */
package com.baidu.nuomi.sale.common.action;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 销毁页面时的receiver，用于处理登出操作
 */
public class ExitReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.baidu.nuomi.sale.intent.action.LOGGED_OUT".equals(intent.getAction()) || "com.baidu.nuomi.sale.intent.action.FINISH".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
