/*
 * Callback passed the LocationService itself; coordinates are read from it, not from arguments.
 */
package com.baidu.tuan.core.locationservice;

/**
 * 经纬度变化的通知。
 */
public interface LonLatListener {

    void onLonLatChanged(LocationService service);
}
