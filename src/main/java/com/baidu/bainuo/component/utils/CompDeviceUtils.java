/*
 * Collects nearby Wi-Fi access points and the current connection from the system WifiManager into
 * one JSON object. Scan results become mac, sig and ssid entries, which SignalComparator sorts
 * strongest first; the list is then cut to a limit read from the wificonf config. The connected
 * network goes under wifi_conn only when it has a BSSID. rssiToPercent maps signal levels from dBm
 * to 0..100. Failures in each step are printed and skipped, so a partial result is still returned.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备的Wifi网络信息。
 *
 * <br />
 * 该类包含部分隐私信息，如果不是必要的情况下应尽量少调用相关方法
 */
public class CompDeviceUtils implements NoProguard {

    /**
     * 获取当前Wi-Fi信息
     */
    public static JSONObject getWifiCoon() {
        Context context = DcpsAPI.getApplication();
        // Wi-Fi周围列表
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        JSONArray wifi = new JSONArray();
        JSONObject json = new JSONObject();

        List<JSONObject> wifiList = new ArrayList<JSONObject>();

        // 可见的ap
        List<ScanResult> apList = null;
        try {
            // A failing scan leaves apList null, which later yields an empty wifi array.
            apList = wm.getScanResults();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 最多返回的个数，可由配置覆盖
        int maxCount = 10;
        try {
            JsonObject jsonObject = ServiceRegistry.getInstance().getConfigService()
                .getJsonObject("wificonf");
            if (jsonObject != null) {
                // If maxWifinum is absent, getAsJsonPrimitive gives null and getAsInt throws. The
                // catch below then keeps the default of 10.
                maxCount = jsonObject.getAsJsonPrimitive("maxWifinum").getAsInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (apList != null && apList.size() > 0) {
            final int apSize = apList.size();
            // 封装数据
            for (int i = 0; i < apSize; i++) {
                ScanResult scanResult = apList.get(i);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("mac", scanResult.BSSID);
                    obj.put("sig", rssiToPercent(scanResult.level));
                    obj.put("ssid", scanResult.SSID);
                    wifiList.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 按信号强度排序
            Collections.sort(wifiList, new SignalComparator());

            // 截取需要的个数
            int pickNum = apSize > maxCount ? maxCount: apSize;

            // 组装wifi
            for (int i = 0; i < pickNum; i++) {
                // Example: with 15 visible access points and the default limit of 10, only the
                // first ten entries of the sorted list, the strongest, are added.
                wifi.put(wifiList.get(i));
            }
        }

        WifiInfo conn = wm.getConnectionInfo();
        JSONObject wifiConn = new JSONObject();
        // Without a BSSID there is no current connection, so wifi_conn is left out of the result
        // entirely.
        if (conn != null && !TextUtils.isEmpty(conn.getBSSID())) {
            try {
                wifiConn.put("mac", conn.getBSSID());
                wifiConn.put("sig", rssiToPercent(conn.getRssi()));
                String ssid = conn.getSSID();
                if (!TextUtils.isEmpty(ssid)) {
                    // Example: a reported name of "Home" including its quotes becomes Home. A name
                    // that lacks a quote at either end is kept as is.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        // 去掉SSID两端的引号
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }
                wifiConn.put("ssid", ssid);
                json.put("wifi_conn", wifiConn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            json.put("wifi", wifi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** 信号强度标准值 */
    private static final int rssi = 45;

    /**
     * Maps dBm linearly onto 0..100 between -100 and -55 dBm. Example: -70 dBm gives 100 * 30 / 45
     * = 66.7, which is truncated to 66.
     */
    private static int rssiToPercent(int rssidBm) {
        // 0% for <= -100 dBm
        if (rssidBm <= -100)
            return 0;
        // 100% for >= -55dBm
        if (rssidBm >= -100 + rssi)
            return 100;
        return (int) ((100.0f * (rssidBm + 100)) / rssi);
    }

}
