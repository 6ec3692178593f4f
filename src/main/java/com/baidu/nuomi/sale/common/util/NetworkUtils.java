/*
 * Queries connectivity, Wi-Fi, GPS and telephony state through system services. The GPS helpers
 * differ on edge cases: hasGpsProvider reports whether the provider exists at all, isGpsEnabled
 * reports whether it is switched on, and showGpsDisabledDialog asks the user to open location
 * settings when it is off. The dialog's buttons use GpsSettingsClickListener and
 * CancelClickListener, both of which dismiss the dialog.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.util.Logger;

import java.util.List;

/**
 * network android.permission.ACCESS_NETWORK_STATE android.permission.ACCESS_WIFI_STATE
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // Returns true if the active network is either available or connected. A null
                // context or no active network gives false.
                return (info.isAvailable() || info.isConnected());
            }
        }
        return false;
    }

    public static void showGpsDisabledDialog(final Context context) {
        if (null == context) {
            return;
        }
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            if (null == locationManager) {
                return;
            }

            // The dialog appears only when the GPS provider is off. It is not cancelable, so the
            // user must press one of its two buttons.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Build the alert dialog
                final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(context);
                dialog.setCancelable(false);
                dialog.setMessage(context.getString(R.string.gps_not_enabled));// 设备定位功能未开启
                dialog.setOkButton(context.getString(R.string.general_settings), new GpsSettingsClickListener(
                        dialog, context)); // 设置
                dialog.setCancelButton(context.getString(R.string.general_cancel), new CancelClickListener(dialog)); // 取消
                dialog.show();
            }
        } catch (Exception e) {
            // Any exception, such as a failing getString or show, is only logged, and no dialog
            // appears.
            Logger.error("error in GPS enabled detection.");
        }
    }

    public static String getPhoneNumber() {
        TelephonyManager phoneMgr = (TelephonyManager) BUApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // An empty subscriber id, as with no SIM, returns null before the line number is read.
        String SimSerialNumber = phoneMgr.getSubscriberId();
        if (TextUtils.isEmpty(SimSerialNumber)) {
            return null;
        }
        String phoneNumber = phoneMgr.getLine1Number();
        // The line number itself may still be null or empty.
        return phoneNumber;

    }

    /**
     * Wi-Fi网络是否开启
     */
    public static boolean isWifiEnabled(Context context) {
        Context appContext = context.getApplicationContext();
        WifiManager wifiMgr = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.isWifiEnabled();
    }

    /**
     * 检测设备是否具有GPS模块
     */
    public static boolean hasGpsProvider(Context context) {

        LocationManager lManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (null == lManager) {
            return false;
        }
        List<String> allProviders = lManager.getAllProviders();
        if (null == allProviders) {
            return false;
        }

        // Checks only that the provider exists, not that it is enabled.
        return allProviders.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * 测试GPS是否打开了,如果为true可以使用GPS进行位置服务
     */
    public static boolean isGpsEnabled(Context context) {

        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled here, whereas hasGpsProvider returns false
        // in that case.
        return locationManager == null
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
