/*
 * Wraps android.util.Log with a global threshold: each d, i, w and e call prints only when its
 * Android priority is at least LEVEL, and a null message prints as null.
 */
package com.baidu.tuan.core.util;

/**
 * 框架的日志。LEVEL小于Integer.MAX_VALUE时输出不低于LEVEL的日志。
 */
public class Log {

    /**
     * The default Integer.MAX_VALUE exceeds every Android priority, so nothing prints. Setting
     * LEVEL to android.util.Log.WARN (5) lets w and e through and silences d (3) and i (4).
     */
    public static int LEVEL = Integer.MAX_VALUE;

    private static final String DEFAULT_TAG = "tuan";

    public static boolean isLoggable(int level) {
        return level >= LEVEL;
    }

    public static void d(String tag, String msg) {
        d(tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, String.valueOf(msg), t);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}
