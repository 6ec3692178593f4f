/*
 * Thin wrapper over android.util.Log that drops any message whose priority is below the static
 * level, which defaults to VERBOSE so everything is logged; the forms without a tag use the
 * default tag.
 */
package com.baidu.tuan.util;

import android.util.Log;

public class Logger {
	public static int level = Log.VERBOSE;

	private static String defaultTag = "bdlife";

	/**
	 * Compares an Android priority against the threshold: with level set to Log.WARN,
	 * isLoggable(Log.INFO) is false because INFO is a lower priority than WARN.
	 */
	public static boolean isLoggable(int level) {
		return level >= Logger.level;
	}

	public static void debug(String message) {
		debug(defaultTag, message);
	}

	public static void debug(String tag, String message) {
		debug(tag, message, null);
	}

	public static void debug(String tag, String message, Throwable t) {
        // Same threshold rule as isLoggable, written inline; each level method checks its own
        // priority.
        if (Log.DEBUG >= level) {
        	Log.d(tag, formatMessage(message), t);
        }
	}

	public static void info(String message) {
		info(defaultTag, message);
	}

	public static void info(String tag, String message) {
		info(tag, message, null);
	}

	public static void info(String tag, String message, Throwable t) {
        if (Log.INFO >= level) {
        	Log.i(tag, formatMessage(message), t);
        }
	}

	public static void warn(String tag, String message) {
		warn(tag, message, null);
	}

	public static void warn(String tag, String message, Throwable t) {
        if (Log.WARN >= level) {
        	Log.w(tag, formatMessage(message), t);
        }
	}

	public static void error(String message) {
		error(defaultTag, message);
	}

	public static void error(String tag, String message) {
		error(tag, message, null);
	}

	public static void error(String tag, String message, Throwable t) {
        if (Log.ERROR >= level) {
            Log.e(tag, formatMessage(message), t);
        }
	}

	private static String formatMessage(String message) {
		return message;
	}
}
