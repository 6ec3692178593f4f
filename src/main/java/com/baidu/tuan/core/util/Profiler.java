/*
 * Writes profiling events to the Android debug log: section begin, section end and milestones.
 * Each event is one line, a prefix followed by a JSON object holding the elapsed-realtime
 * timestamp, thread name, thread id and a name. Output needs both sEnable and logEnabled; with
 * sEnable false, no work is done at all. Each thread reuses its own StringBuilder, so concurrent
 * callers never share a buffer. shortName trims object descriptions, and TraceNode formats a named
 * span with its duration.
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class Profiler {
    /**
     * Volatile, so a toggle made on one thread is seen by profiling calls on other threads.
     */
    public static volatile boolean sEnable = false;
    private static volatile boolean logEnabled = false;
    private static volatile boolean errorReportEnabled = false;

    /**
     * One builder per thread avoids an allocation per event without sharing mutable state across
     * threads.
     */
    private static final ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public static void enable(boolean enable) {
        sEnable = enable;
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static void enableErrorReport(boolean enable) {
        errorReportEnabled = enable;
    }
    
    public static void beginSection(String name) {
        if (sEnable) {
            // Milliseconds since boot, deep sleep included, so times from begin and end lines can
            // be subtracted. The clock and thread are read even when logEnabled is false.
            long time = SystemClock.elapsedRealtime();
            Thread t = Thread.currentThread();
            long tid = t.getId();
            String tName = t.getName();
            if (logEnabled) {
                StringBuilder builder = builders.get();
                // Clears whatever the previous event on this thread left in the reused builder.
                builder.setLength(0);
                // "[>]" marks a section start, while endSection uses "[<]" and milestone uses
                // "[*]", so log lines can be paired by name and tId.
                builder.append("[>]");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("time", time);
                    jobj.put("tName", tName);
                    jobj.put("tId", tid);
                    jobj.put("name", name);
                    // If a put throws, the line is still logged with only the prefix.
                    builder.append(jobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                log("Profiler", builder.toString());
            }
        }
    }

    public static void endSection(String name) {
        if (sEnable) {
            long time = SystemClock.elapsedRealtime();
            Thread t = Thread.currentThread();
            long tid = t.getId();
            String tName = t.getName();
            if (logEnabled) {
                StringBuilder builder = builders.get();
                builder.setLength(0);
                builder.append("[<]");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("time", time);
                    jobj.put("tName", tName);
                    jobj.put("tId", tid);
                    jobj.put("name", name);
                    builder.append(jobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                log("Profiler", builder.toString());
            }
        }
    }

    /**
     * All three event kinds log through here at debug level under the tag "Profiler".
     */
    private static void log(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void milestone(String desc) {
        if (sEnable) {
            long time = SystemClock.elapsedRealtime();
            Thread t = Thread.currentThread();
            long tid = t.getId();
            String tName = t.getName();
            if (logEnabled) {
                StringBuilder builder = builders.get();
                builder.setLength(0);
                builder.append("[*]");
                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("time", time);
                    jobj.put("tName", tName);
                    jobj.put("tId", tid);
                    // The description goes under the same "name" key that sections use.
                    jobj.put("name", desc);
                    builder.append(jobj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                log("Profiler", builder.toString());
            }
        }
    }

    /**
     * 返回传入对象的toString()返回值。如果toSring()返回值非null，且存在'?'(URL参数),则返回'?'前的部分；
     * 如果上述情况其中任一不满足，则返回返回值本身(最长为100个字符)
     */
    public static String shortName(Object obj) {
        if (obj == null) {
            return "null";
        } else {
            String name = obj.toString();
            if (name == null) {
                return "null";
            } else {
                int index = name.indexOf('?');
                if (index != -1) {
                    return name.substring(0, index);
                } else {
                    int max = 100;
                    if (name.length() <= max)
                        return name;
                    else {
                        return name.substring(0, max);
                    }
                }
            }
        }
    }

    /**
     * Plain public fields filled in by callers; toString reports a duration only when both times
     * are nonzero.
     */
    public static class TraceNode {
        public long tId;
        public String tName;
        public long startTime;
        public long endTime;
        public String name;

        @Override
        public String toString() {
            // Example: startTime 1000, endTime 1250 and name "load" give "load[250ms]"; a zero in
            // either time yields just the name.
            if (endTime != 0 && startTime != 0) {
                StringBuilder builder = new StringBuilder(name);
                builder.append('[').append(endTime - startTime).append("ms")
                        .append(']');
                return builder.toString();
            } else {
                return name;
            }
        }
    }
}
