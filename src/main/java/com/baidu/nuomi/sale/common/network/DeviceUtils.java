/*
 * Caches the connectivity and telephony system services and uses them to report the current
 * network generation, the device id and a persistent client identifier. init must be given a
 * context before any getter runs, because the services are fetched lazily from it. release drops
 * the cached services and the context, so the getters cannot fetch them again until init is called
 * once more.
 */
package com.baidu.nuomi.sale.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.bba.common.util.CommonParam;
import com.baidu.nuomi.sale.app.BUApplication;

import java.util.UUID;

/**
 * 手机相关设备相关信息
 */
public class DeviceUtils {

    /**
     * Marked volatile so the double-checked locking in the getters publishes a fully assigned
     * reference to other threads.
     */
    private static volatile ConnectivityManager connectivityManager = null;
    private static volatile TelephonyManager telephonyManager = null;
    /**
     * Set by init and cleared by release; read when a service is first fetched and by getCuid.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static void release() {
        telephonyManager = null;
        connectivityManager = null;
        appContext = null;
    }

    public static NetworkType getNetworkType() {
        NetworkType type;
        NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
        // No active network, or one reported unavailable, yields NOT_AVAILABLE without consulting
        // telephony.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = NetworkType.WIFI;
            } else {
                // A non-Wi-Fi network is classified by its cellular radio type, e.g. HSPA gives 3G
                // and LTE gives 4G. Radio types not listed fall to default and report
                // NOT_AVAILABLE even though a network is up.
                switch (getTelephonyManager().getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        type = NetworkType.SECOND_GENERATION;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        type = NetworkType.THIRD_GENERATION;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NetworkType.FOURTH_GENERATION;
                        break;
                    default:
                        type = NetworkType.NOT_AVAILABLE;
                        break;
                }
            }
        } else {
            type = NetworkType.NOT_AVAILABLE;
        }
        return type;
    }

    public static String getImei() {
        TelephonyManager tm = getTelephonyManager();
        // A null device id becomes an empty string, so callers such as the udid request parameter
        // never receive null.
        return tm.getDeviceId() == null ? "" : tm.getDeviceId();
    }

    /**
     * Reconciles the SDK identifier with the one stored locally. A non-empty SDK value wins and
     * overwrites a differing stored value; otherwise the stored value is kept, or a random UUID is
     * generated and stored. For example, with the SDK empty and nothing stored, the first call
     * saves a new UUID and later calls return that same UUID.
     */
    public static String getCuid() {
        String cuid = CommonParam.getCUID(appContext);
        String localCuid = BUApplication.getCommonHelper().getDeviceCuid();
        if (TextUtils.isEmpty(cuid)) {
            if (TextUtils.isEmpty(localCuid)) {
                localCuid = UUID.randomUUID().toString();
                BUApplication.getCommonHelper().setDeviceCuid(localCuid);
            }
        } else {
            if (!cuid.equals(localCuid)) {
                BUApplication.getCommonHelper().setDeviceCuid(cuid);
            }
            localCuid = cuid;
        }
        return localCuid;
    }

    private static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            synchronized (DeviceUtils.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return connectivityManager;
    }

    private static TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            synchronized (DeviceUtils.class) {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }
        return telephonyManager;
    }
}
