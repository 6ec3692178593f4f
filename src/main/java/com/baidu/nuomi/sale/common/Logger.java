/*
 * Provides one cached logger per class name. debug, info and warn output depends on a single
 * static switch, while error is always written. init sets the switch from EnvConfig, so messages
 * below error stay silent until init has run and enabled them.
 */
package com.baidu.nuomi.sale.common;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于输出调试日志，debugEnabled为false时不输出debug、info、warn级别的log
 */
public class Logger {

    /**
     * 静态LoggerMap，统一管理
     */
    private static final Map<String, Logger> loggers = new HashMap<String, Logger>();

    /**
     * 控制log输出开关
     */
    private static boolean debugEnabled = false;

    /**
     * 当前logger的tag, 根据类创建
     */
    private String tag;

    /**
     * 构造方法
     */
    private Logger(String tag) {
        this.tag = tag;
    }

    /**
     * 初始化开关
     */
    public static void init(Context context) throws Throwable {
        try {
            // Any exception while reading the setting is logged verbosely and leaves debug, info
            // and warn output off.
            debugEnabled = EnvConfig.getInstance().isLogEnabled();
        } catch (Exception e) {
            Log.v(context.getClass().getName(), e.getMessage(), e);
            debugEnabled = false;
        }
    }

    /**
     * 根据类获取相应的logger
     */
    public static synchronized Logger getLogger(Class<?> clazz) {
        // Synchronized because the shared HashMap is not thread-safe; a class name maps to the
        // same Logger on every call.
        String tag = clazz.getName();
        Logger logger;
        if (loggers.containsKey(tag)) {
            logger = loggers.get(tag);
        }
        else {
            logger = new Logger(tag);
            loggers.put(tag, logger);
        }
        return logger;
    }

    /**
     * 输出debug级别的log
     *
     * @param msg 信息
     */
    public void debug(String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出info级别的log
     *
     * @param msg 信息
     */
    public void info(String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    /**
     * 输出warn级别的log
     *
     * @param msg 信息
     */
    public void warn(String msg) {
        if (debugEnabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * 输出error级别的log
     *
     * @param msg 信息
     */
    public void error(String msg) {
        // Written regardless of debugEnabled.
        Log.e(tag, msg);
    }
}
