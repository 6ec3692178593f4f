/*
 * Callback that receives the LocationService itself rather than a location value.
 */
package com.baidu.tuan.core.locationservice;

/**
 * 定位结果（含地址）变化的通知。
 */
public interface LocationListener {

    void onLocationChanged(LocationService service);
}
