/*
 * Classifies the active connection for reporting. Having no connection, or one not connected,
 * gives "none".
 */
package com.baidu.tuan.core.dataservice.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 当前网络类型的简短说明："wifi"、"2g"、"3g"、"4g"，没有网络时为"none"。
 */
public class NetworkInfoHelper {

    private final Context context;

    public NetworkInfoHelper(Context context) {
        this.context = context;
    }

    public String getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity service may be absent, so a null manager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any non-Wi-Fi network is sorted by mobile subtype. GPRS, EDGE, CDMA and 1xRTT are 2g,
        // and LTE is 4g.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            // Every other subtype, including unknown ones, is reported as 3g.
            default:
                return "3g";
        }
    }
}
