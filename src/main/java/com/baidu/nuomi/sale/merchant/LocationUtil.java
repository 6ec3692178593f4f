/*
 * Process-wide singleton around the Baidu location SDK's LocationClient. getInstance(context) must
 * run first: it configures bd09ll coordinates with address lookup and registers a FixListener, and
 * getInstance() throws otherwise. requestLocation stores a single callback and calls onStart. It
 * then either delivers the cached fix at once when a fix from this process is under five minutes
 * old, or starts the client and lets FixListener deliver. notifyFinish clears the callback, so a
 * second request made before a fix arrives replaces the first one's callback.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 定位服务的帮助类
 * 
 */
public class LocationUtil {
    public static final String TAG = LocationUtil.class.getSimpleName();
    private static LocationUtil instance = null;
    private LocationClient client;
    /**
     * Both fields are set only by FixListener. A location already cached in the common helper
     * counts as fresh only after a fix arrives in this process.
     */
    private long lastLocationTime;
    private boolean hasLocation;
    private LocationCallback callback;

    /** Creates the instance at the application's start; later calls return it. */
    public static LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil();
            instance.client = new LocationClient(context.getApplicationContext());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            instance.client.setLocOption(option);
            instance.client.registerLocationListener(new FixListener(instance));
        }
        return instance;
    }

    /** Stores each fix where the preferences read it, then hands it to the waiting callback. */
    static class FixListener implements BDLocationListener {
        final LocationUtil util;

        FixListener(LocationUtil util) {
            this.util = util;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix stores and reports nothing, but onFinish is still called below, so the
            // waiting callback always sees its request end.
            if (location != null) {
                LocationInfo info = new LocationInfo();
                info.latitude = location.getLatitude();
                info.longitude = location.getLongitude();
                info.address = location.getAddrStr();
                info.cityName = location.getCity();
                info.districtName = location.getDistrict();
                info.locationSuccTime = System.currentTimeMillis();
                BUApplication.getCommonHelper().setLocation(info);
                util.hasLocation = true;
                util.lastLocationTime = info.locationSuccTime;
                util.notifySuccess(info);
            }
            util.notifyFinish();
        }
    }

    public static LocationUtil getInstance() {
        if (instance == null) {
            throw new NullPointerException("context is null, should invoke getInstance(context) in ExApplication.java");
        }
        return instance;
    }

    /**
     * @param notify       定位回调
     * @param forceRefresh 为 true 时忽略已缓存的位置，重新定位
     */
    public void requestLocation(LocationCallback notify, boolean forceRefresh) {
        this.callback = notify;
        notifyStart();
        // Example: when not forced, a fix 4 minutes old is returned from the cache with no SDK
        // call, while a fix 6 minutes old starts a new locate.
        if (forceRefresh || isLocationExpired() || BUApplication.getCommonHelper().getLocation() == null) {
            startLocating();
            return;
        }
        notifySuccess(BUApplication.getCommonHelper().getLocation());
        notifyFinish();
    }

    private void startLocating() {
        // The client is started only once; each request then asks it for a new fix.
        if(!client.isStarted()) {
            client.start();
        }
        client.requestLocation();
    }

    private boolean isLocationExpired() {
        // 5 * 60 * 1000 = 300000 ms, which is five minutes.
        return !hasLocation || (System.currentTimeMillis() - lastLocationTime > 5 * 60 * 1000);
    }

    private void notifySuccess(LocationInfo info) {
        if (callback != null) {
            // Exceptions thrown by the callback are caught, so a failing handler cannot stop the
            // finish step from running.
            try {
                callback.onSuccess(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyStart() {
        if (callback != null) {
            try {
                callback.onStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyFinish() {
        if (callback != null) {
            try {
                callback.onFinish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so that a late fix arriving after the finish has no callback to notify.
        callback = null;
    }

    /**
     * 
     * @描述：定位回调接口
     */
    public static interface LocationCallback {
        void onStart();

        void onSuccess(LocationInfo info);

        void onFinish();
    }

    public static class LocationInfo implements KeepAttr, Serializable {
        public double longitude;
        public double latitude;
        public String districtName;
        public String address;
        public String cityName;
        public String provinceName;
        public long locationSuccTime;
    }

    public static class LocationException extends RuntimeException {
       
    }

}
