/*
 * Lazily created process-wide singleton that maps the active connection to a NetworkType constant.
 * getInstance is synchronized so that concurrent first calls create one instance, and later calls
 * ignore their context argument.
 */
package com.baidu.bainuo.component.env;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型（NetworkType）。
 */
public final class NetworkStateHelper {

    private static NetworkStateHelper instance;
    private final Context context;

    private NetworkStateHelper(Context context) {
        // Keeps only the application context, so a passed-in Activity is not held by the
        // singleton.
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkStateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStateHelper(context);
        }
        return instance;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network and a network not yet connected all count as
        // None.
        if (info == null || !info.isConnected()) {
            return NetworkType.None;
        }
        // Every connected type other than Wi-Fi is reported as Mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.Wifi : NetworkType.Mobile;
    }
}
