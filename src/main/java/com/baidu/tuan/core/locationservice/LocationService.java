/*
 * Declares location access: current and last BDLocation, address, latitude and longitude, a status
 * code, start, stop and refresh controls, and separate registration for address and
 * longitude-latitude listeners.
 */
package com.baidu.tuan.core.locationservice;

/**
 * 定位服务。
 */
public interface LocationService {

    int status();

    boolean hasLocation();

    BDLocation location();

    BDLocation lastLocation();

    String address();

    double getLatitude();

    double getLongitude();

    boolean start();

    void stop();

    boolean refresh();

    void addListener(LocationListener listener);

    void removeListener(LocationListener listener);

    void addLonLatListener(LonLatListener listener);

    void removeLonLatListener(LonLatListener listener);
}
