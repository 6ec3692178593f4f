// Stand-in for the Baidu location SDK: the device's location service can't be had here. The
// position comes from the system property "baidu.location" ("latitude,longitude"), by default the
// centre of Beijing. Fixes reach the listeners asynchronously on the main thread: one after
// start(), one per requestLocation() and, with a scan span of a second or more, one per span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String POSITION_PROPERTY = "baidu.location";
    private static final String DEFAULT_POSITION = "39.915119,116.403963,北京市,131,东城区";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** A listener registered again stays one listener. */
    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix: 0 when it is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.removeCallbacks(deliver);
        handler.post(deliver);
        return 0;
    }

    private BDLocation currentFix() {
        String[] parts = System.getProperty(POSITION_PROPERTY, DEFAULT_POSITION).split(",");
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(parts[0].trim());
        location.longitude = Double.parseDouble(parts[1].trim());
        location.radius = 30f;
        location.locType = BDLocation.TypeNetWorkLocation;
        if (option.needAddress) {
            location.city = parts.length > 2 ? parts[2].trim() : "";
            location.cityCode = parts.length > 3 ? parts[3].trim() : "";
            location.district = parts.length > 4 ? parts[4].trim() : "";
            location.street = String.format("经%d路", (int) Math.abs(location.longitude * 100) % 100);
            location.addrStr = location.city + location.district + location.street
                    + String.format("%d号", (int) Math.abs(location.latitude * 1000) % 1000);
        }
        return location;
    }
}
