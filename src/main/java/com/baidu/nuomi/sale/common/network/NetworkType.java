/*
 * Network categories returned by DeviceUtils.getNetworkType, each carrying a display label that
 * toString returns instead of the constant name.
 */
package com.baidu.nuomi.sale.common.network;

/**
 * 网络类型
 */
public enum NetworkType {
    NOT_AVAILABLE("Not Available"), SECOND_GENERATION("2G"), THIRD_GENERATION("3G"), WIFI("Wifi"), FOURTH_GENERATION(
            "4G");

    private String mName;

    NetworkType(String name) {
        this.mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
