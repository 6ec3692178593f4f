/*
 * Wraps the system Wi-Fi service. The constructor captures the connection info once, refreshScan
 * caches scan results and configured networks on demand, and the static isWifiConnected checks the
 * active network without needing an instance.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiHelper {

	private WifiInfo connectionInfo;

	private WifiManager wifiManager;

	private List<ScanResult> scanResults;
	private List<WifiConfiguration> configuredNetworks;

	public WifiHelper(Context context) {
		this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Taken once here, so later refreshScan calls do not update it.
		this.connectionInfo = wifiManager.getConnectionInfo();
	}

	// 开始扫描，并保存扫描结果和已配置的网络
	public void refreshScan() {
		if (wifiManager != null) {
			wifiManager.startScan();
			scanResults = wifiManager.getScanResults();
			configuredNetworks = wifiManager.getConfiguredNetworks();
		}
	}

	/**
	 * 判断当前网络是否为可用的wifi
	 * 
	 * @return 是否已连接
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWifi = false;
		if (context != null) {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
			// True only when the active network is Wi-Fi and reported available; a null context,
			// no active network, or a non-Wi-Fi network all give false.
			if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifi = activeNetInfo.isAvailable();
			}
		}
		return isWifi;
	}

}
