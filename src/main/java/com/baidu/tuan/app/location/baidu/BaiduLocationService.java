/*
 * Wraps a LocationClient so callers can start, refresh and stop a single location fix and hear
 * about each status change. start and refresh build the client on first use, clear the current
 * location, set status to 1 and request a fix. The client calls back onReceiveLocation, which sets
 * status to 2 for an accepted result or -1 otherwise, then notifies the registered listeners. stop
 * resets status to 0 and clears the location, so results that arrive later are ignored until the
 * next start or refresh.
 */
package com.baidu.tuan.app.location.baidu;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.app.location.LocationListener;
import com.baidu.tuan.app.location.LocationService;
import com.baidu.tuan.util.Logger;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public class BaiduLocationService implements BDLocationListener, LocationService {

    // 上下文
    private final Context context;

    // 定位客户端
    private LocationClient locationClient;

    // 定位状态
    private int status;

    // 最后一次获取定位的时间
    private long fixTime;

    // 最后一次定位的位置
    private BDLocation location;
    /**
     * Set together with location on each accepted fix; stop and start leave it alone, and only
     * refresh clears it.
     */
    private BDLocation lastLocation;

    // 定位结果监听者
    private final ArrayList<LocationListener> listeners;

    /**
     * The listener list starts empty; the client itself is created later, on the first start or
     * refresh.
     */
    public BaiduLocationService(Context context) {
        this.context = context;
        this.listeners = new ArrayList<LocationListener>();
    }

    /**
     * Returns 0 before any start and after stop, 1 while a fix is pending, 2 after an accepted fix
     * and -1 after a null or rejected result.
     */
    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean hasValidLocation() {
        // Both coordinates must be strictly positive, so a fix at latitude 0.0 or with a negative
        // coordinate counts as invalid.
        return location != null && location.getLatitude() > 0 && location.getLongitude() > 0;
    }

    @Override
    public BDLocation getLocation() {
        return location;
    }

    @Override
    public boolean start() {
        // At status 1 or 2 a fix is pending or already held, so start only re-notifies listeners
        // and still returns true; from 0 or -1 it locates again.
        if (status > 0) {
            Logger.info("location", "fail to start, status > 0");
            notifyListeners();
            return true;
        }

        // 初始化定位客户端
        if (locationClient == null) {
            initClient();
        }

        // 清除定位信息
        location = null;

        // 检查是否已经开始
        if (!locationClient.isStarted()) {
            locationClient.start();
        }

        // Status must be 1 before requestLocation, because handleLocation drops any result that
        // arrives while status is 0 or below.
        status = 1;

        locationClient.requestLocation();

        // Listeners see status 1 here, which tells them a fix is in progress.
        notifyListeners();

        return true;
    }

    /**
     * Builds the client once and registers this service as its listener, so every result comes
     * back through onReceiveLocation.
     */
    private void initClient() {
        LocationClientOption options = new LocationClientOption();
        options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        options.setOpenGps(true);
        options.setIsNeedAddress(true);
        options.setCoorType("bd09ll");
        options.setProdName("YOUR_PROD_NAME");
        options.setScanSpan(0);

        locationClient = new LocationClient(context);
        locationClient.setLocOption(options);
        locationClient.registerLocationListener(this);
    }

    @Override
    public void stop() {
        // Setting status 0 makes handleLocation discard results delivered after stop; stop does
        // not notify listeners.
        status = 0;
        location = null;

        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    @Override
    public boolean refresh() {
        // Unlike start, refresh refuses while status is 1 and returns false without notifying;
        // from 0, 2 or -1 it forces a new fix.
        if (status == 1) {
            Logger.info("location", "fail to refresh, locate is going");
            return false;
        }

        status = 1;

        // 初始化信息
        fixTime = 0;
        lastLocation = null;
        location = null;

        // 初始化定位客户端
        if (locationClient == null) {
            initClient();
        }

        if (!locationClient.isStarted()) {
            locationClient.start();
        }

        // 请求定位
        locationClient.requestLocation();

        notifyListeners();

        return true;
    }

    @Override
    public void addListener(LocationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls each listener in registration order; if a listener adds or removes listeners during
     * dispatch, the ConcurrentModificationException is logged and the remaining listeners miss
     * this change, and any other exception also ends the loop.
     */
    private void notifyListeners() {
        try {
            for (LocationListener listener : listeners) {
                listener.onLocationChanged(this);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();

            Logger.error("location", "ConcurrentModificationException in dispatch location changed from location service.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        handleLocation(location);
    }

    private void handleLocation(BDLocation location) {
        // Results that arrive while idle (0) or after a failure (-1) are ignored; start or refresh
        // must run again for a new result to count.
        if (status <= 0) {
            return;
        }

        if (location == null) {
            status = -1;
        } else {
            // Every type outside the five listed is accepted: type 61 sets status 2, stamps
            // fixTime with elapsedRealtime and stores the location, while type 62 sets status -1.
            int locType = location.getLocType();

            // 0、62、63、67、167 为无效的定位结果
            if (locType != 0 &&
                    locType != 62 &&
                    locType != 63 &&
                    locType != 67 &&
                    locType != 167) {
                status = 2;
                fixTime = SystemClock.elapsedRealtime();

                this.location = location;
                this.lastLocation = location;

                notifyListeners();
            } else {
                status = -1;
            }
        }

        // Failure paths notify here; the accepted path has already notified, so each handled
        // result triggers exactly one notification.
        if (status != 2) {
            notifyListeners();
        }
    }
}
