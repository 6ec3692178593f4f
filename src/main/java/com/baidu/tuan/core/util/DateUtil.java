/*
 * Keeps the millisecond offset between the server and device clocks; serverTimeSecs adds it to
 * device time.
 */
package com.baidu.tuan.core.util;

/**
 * 记录服务端时钟与本机时钟之差。
 */
public class DateUtil {

    private static long offsetMillis;

    /**
     * @param serverTime 服务端时间，秒
     */
    public static void setServerTime(long serverTime) {
        // Zero or negative times keep the previous offset, which starts at 0, meaning the device
        // clock.
        if (serverTime > 0) {
            offsetMillis = serverTime * 1000 - System.currentTimeMillis();
        }
    }

    public static long serverTimeSecs() {
        return (System.currentTimeMillis() + offsetMillis) / 1000;
    }
}
