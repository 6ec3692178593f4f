/*
 * Declares the statistics API: event logging in plain and NALog forms, each with an asynchronous
 * and a Sync variant; elapsed-time events; page start, stop and drop; malformed-data reports
 * tagged with a MalformedType; two flush calls; and cookie setters, getters and removers that take
 * a Context.
 */
package com.baidu.tuan.core.statisticsservice;

import android.content.Context;

import java.util.Map;

/**
 * 统计服务：事件日志、页面访问、耗时，以及web域上的ctag归因cookie。
 */
public interface StatisticsService {

    void onEvent(String actionId, String actionExt, String category, Map<String, Object> params);

    void onEventSync(String actionId, String actionExt, String category, Map<String, Object> params);

    void onEventNALog(String actionId, String actionExt, String category, Map<String, Object> params);

    void onEventNALogSync(String actionId, String actionExt, String category, Map<String, Object> params);

    void onEventElapse(String actionId, String type, long ms, Map<String, Object> params);

    void onEventElapseNALog(String actionId, String type, long ms, Map<String, Object> params);

    void onPageStart(Context context, String pageName);

    void onPageStop(Context context, String pageName);

    void onPageDrop(Context context, String pageName, long totalMs);

    void onMalformedLog(MalformedType type, String data, String content, Throwable t, Map<String, Object> params);

    void flush();

    void localFlushSync();

    /**
     * The three onCtagCookie overloads differ only in their trailing arguments: an int time,
     * nothing extra, or a key and an int cookieType.
     */
    void onCtagCookie(Context context, String type, String sub1, String sub2, int time, String ext);

    void onCtagCookie(Context context, String type, String sub1, String sub2, String ext);

    void onCtagCookie(Context context, String type, String sub1, String sub2, String ext, String key, int cookieType);

    /**
     * The Base64 variants take the whole encoded cookie, with an optional key.
     */
    void onCtagBase64Cookie(Context context, String base64);

    void onCtagBase64Cookie(Context context, String base64, String key);

    void removeCtagCookie(Context context);

    void removeCopidCookie(Context context);

    void removeEntryCookie(Context context, String key);

    String getCtagCookie(Context context);

    String getEntryCookie(Context context, String key);
}
