/*
 * Receives a battery broadcast and copies its level, status and voltage into a BatteryInfo. It
 * saves the toString form under "component_battery" in the private "comps" preferences, replacing
 * the previous entry. apply() writes asynchronously.
 */
package com.baidu.bainuo.component.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * 记下电池状态（SharedPreferences "comps" 的 "component_battery"），供设备指纹使用。
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryInfo info = new BatteryInfo();
        // Extras missing from the intent default to 0, so an intent without battery data stores a
        // record of zeros.
        info.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        info.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        info.batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        context.getSharedPreferences("comps", Context.MODE_PRIVATE).edit()
                .putString("component_battery", info.toString()).apply();
    }
}
