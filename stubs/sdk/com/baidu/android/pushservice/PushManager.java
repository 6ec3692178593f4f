// Stand-in for the Baidu push SDK: the real push service can't be had here. startWork binds this
// device at once with ids made on the device and tells the app's PushMessageReceiver through a
// package-local broadcast, as the real service does once it has bound.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "baidu_push_stub";

    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String channelId = prefs.getString("channel_id", null);
        if (channelId == null) {
            channelId = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        String userId = String.valueOf(Math.abs((context.getPackageName() + channelId).hashCode()));
        String appId = String.valueOf(Math.abs(String.valueOf(apiKey).hashCode()));
        prefs.edit().putString("channel_id", channelId).putBoolean("enabled", true).apply();

        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra("error_msg", 0);
        intent.putExtra("appid", appId);
        intent.putExtra("user_id", userId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("request_id", UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }

    public static boolean isPushEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("enabled", false);
    }
}
