/*
 * Mutable set of public device-fingerprint fields with no behaviour of its own; the battery fields
 * match the three values BatteryReceiver reads.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.util.List;

/**
 * 加密前的设备指纹。
 */
public class DeviceInfoData implements KeepAttr {

    public int networkStatus;
    public String cpuHardware;
    public String androidId;
    public String deviceId;
    public String gycroscopeInfo;
    public String imsi;
    public String operatorName;
    public long startupTime;
    public int userApp;
    /**
     * A raw List, so the element type is not checked at compile time.
     */
    public List apkInfos;
    public String macAddr;
    public int batteryLevel;
    public int batteryStatus;
    public int batteryVoltage;
}
