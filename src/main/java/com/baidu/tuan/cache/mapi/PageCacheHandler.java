/*
 * Runs on the given looper's thread and handles each message's ResponseRecord. It saves the body
 * into the DnsClient's store with the current time. For NORMAL or RIVAL pages it reads the next
 * paging index from the body and passes a request for the following page's URL to the store's
 * single-argument put. If a listener is set, it then reports the path, URL, tag and a stats map.
 */
package com.baidu.tuan.cache.mapi;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.util.Logger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
class PageCacheHandler extends Handler {
    /**
     * Every message is handled against this client's store, paging parameter name and listener.
     */
    final DnsClient cache;

    PageCacheHandler(DnsClient cache, Looper looper) {
        super(looper);
        this.cache = cache;
    }

    @Override
    public void handleMessage(Message msg){
        // msg.obj must be a DnsClient.ResponseRecord, or this cast throws.
        DnsClient.ResponseRecord response = (DnsClient.ResponseRecord) msg.obj;
        if (response.data != null) {
            cache.getStore().put(response.request, response.data, System.currentTimeMillis());
            // Only NORMAL or RIVAL requests with a non-empty body reach the paging step, though an
            // empty body is still stored above.
            if ((response.request.defaultCacheType() == CacheType.NORMAL || response.request.defaultCacheType() == CacheType.RIVAL) && response.data.length > 0) {
                String data = new String(response.data);
                Uri uri = Uri.parse(response.request.url());
                String name = cache.getParamName();
                String param = uri.getQueryParameter(name);
                if (param == null) {
                    // fall back to the startIndex paging parameter
                    name = "startIndex";
                    param = uri.getQueryParameter(name);
                }
                if (param != null) {
                    try {
                        int paramInt = Integer.parseInt(param);
                        // The next index comes from the body field named like the query parameter
                        // that was found; any parse failure is logged below.
                        int index = ((JsonObject) new JsonParser().parse(data)).get(name).getAsInt();
                        // Only a strictly larger index counts as a next page, so a body that
                        // repeats the current index does nothing.
                        if (index > paramInt) {
                            String url = response.request.url();
                            String currentStart = name + "=" + paramInt;
                            String nextStart = name + "=" + index;

                            // Example: with name startIndex, paramInt 0 and body index 20,
                            // "list?startIndex=0&limit=20" takes the "&" branch and becomes
                            // "list?startIndex=20&limit=20". Requiring the URL end or a following
                            // "&" keeps "startIndex=0" from matching inside "startIndex=05".
                            if (url.endsWith(currentStart)) {
                                String nextUrl = url.replaceFirst(currentStart, nextStart);
                                cache.store.put(BasicMApiRequest.mapiGet(nextUrl, CacheType.NORMAL, null));
                            } else if (url.contains(currentStart + "&")) {
                                String nextUrl = url.replaceFirst(currentStart + "&", nextStart + "&");
                                cache.store.put(BasicMApiRequest.mapiGet(nextUrl, CacheType.NORMAL, null));
                            }
                        }
                    } catch (final Exception e) {
                        Logger.warn("mapi", "clear invalid page list cache failed", e);
                    }
                }
            }
        }

        if (cache.listener != null) {
            Uri uri = Uri.parse(response.request.url());
            Map<String, Object> map = new HashMap<String, Object>();
            // Size is reported only when positive, while ungzipsize is the stored body length, or
            // 0 when there was no body.
            if (response.size > 0) {
                map.put("size", response.size);
            }
            map.put("ungzipsize", response.data != null ? response.data.length : 0);
            map.put("success", true);
            map.put("status", String.valueOf(response.response.statusCode()));
            map.put("dnsrip", response.dnsIp);

            cache.listener.onResult(uri.getPath(), response.request.url(), response.tag, map);
        }
    }
}
