/*
 * Builds the default statistics for an MApi request session: the URI path as action id, the full
 * URL as extension, and a notes map drawn from the session's fields. The notes report the network
 * error and exception details only on a failure that has a network error text, otherwise the
 * caller's default status, and then add DNS, server log, host IP, protocol, timing and concurrency
 * figures.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;
import com.baidu.tuan.core.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Default request statistics implementation, before wrapping up by subclasses
 */
public class DefaultMApiStatistics implements MApiStatistics {

    @Override
    public String actionId(DefaultMApiService.Session session) {
        return session.request.uri().getPath();
    }

    @Override
    public String actionExt(DefaultMApiService.Session session) {
        return session.request.url();
    }

    @Override
    public Map<String, Object> notes(DefaultMApiService.Session session, boolean isSuccess, String defaultStatus) {
        String url = session.request.url();
        Uri uri = Uri.parse(url);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("success", isSuccess);
        // A failure with an empty network error still takes the else branch and records
        // defaultStatus.
        if (!isSuccess && !TextUtils.isEmpty(session.networkError)) { // On failure with a network error
            map.put("status", session.networkError); // Summary
            if (session.exception != null) {
                map.put("detail", session.exception.toString());
                map.put("crashdigest", session.exception.getClass().getName());
            }
        } else { // Otherwise
            map.put("status", defaultStatus);
        }
        map.put("dnsrip", session.dnsrIp);
        map.put("serverlogid", session.serverLogId);
        map.put("hostip", NetworkUtil.getIPByHost(uri.getHost()));
        // Reports https only when the URL is https and the session has not fallen back to HTTP.
        map.put("action", NetworkUtil.isHttps(url) && !session.httpsFallbackHolder.hasFallbackToHttp
                                                            ? "https" : "http");
        map.put("reqType", 0);

        map.put("waitcost", session.waitTime);
        // servercost is left out when serverTime is zero or negative, while waitcost is always
        // written.
        if (session.serverTime > 0)
            map.put("servercost", session.serverTime);
        map.put("total", session.numTotalRequest);
        map.put("max", session.numMaxParallelRequest);

        return map;
    }
}
