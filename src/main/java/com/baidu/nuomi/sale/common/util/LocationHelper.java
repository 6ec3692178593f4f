/*
 * Wraps the location SDK's LocationClient. The constructor sets high-accuracy mode, GPS on, bd09ll
 * coordinates, the given scan span and address lookup, then registers the first listener.
 * startLocation starts the client only if it is not already running. requestLocationUpdate starts
 * it if needed, then asks for a fix. The static latitude and longitude fields are not written by
 * this class.
 */
package com.baidu.nuomi.sale.common.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
	private LocationClient locationClient;

	public static double latitude;
	public static double longitude;

	public LocationHelper(Context context,
			BDLocationListener locationListener, int scanSpan) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(true);
		// The application context keeps the client from holding on to the caller's Activity.
		locationClient = new LocationClient(context.getApplicationContext());
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);

	}

	public void startLocation() {
		if (locationClient != null && !locationClient.isStarted()) {
			locationClient.start();
		}
	}

	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}

	}

	public void requestLocationUpdate() {
		// Starting first ensures the fix request goes to a running client.
		startLocation();
		locationClient.requestLocation();
	}

	public void addLocationListener(BDLocationListener listener) {
		locationClient.registerLocationListener(listener);
	}

	public void removeLocationListener(BDLocationListener listener) {
		locationClient.unRegisterLocationListener(listener);
	}
}
