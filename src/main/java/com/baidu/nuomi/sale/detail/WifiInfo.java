/*
 * Serializable public wifi description for a firm, holding the hotspot name, its mac address
 * (bssid), signal strength, frequency and security capability text.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class WifiInfo implements KeepAttr,Serializable{
    private static final long serialVersionUID = 7365376837699996874L;
    /**
     * mac地址
     */
    public String bssid;

    /**
     * 信号强度
     */
    public int strength;

    /**
     * wifi热点名称
     */
    public String ssid;

    /**
     * 加密方式 如 WPA2-PSK-CCMP+TKIP
     */
    public String capability;

    /**
     * 频率
     */
    public int frequency;
}
