/*
 * Receives disk cache lookup results for pending image requests and moves each matching entry
 * forward. A hit stores the cached response, sets state 3 and queues the entry for decoding with
 * what 1. A miss either fails the request at once when it is cache-only or sets state 2 and
 * resends the same request through the network queue. Entries not in state 1 are ignored, so late
 * or repeated callbacks change nothing.
 */
package com.baidu.tuan.image.cache.impl;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.service.cache.DatabaseHelper;
import com.baidu.tuan.core.service.error.RequestException;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.image.cache.impl.ImageCache.CacheEntry;

class CacheResponseListener implements RequestHandler {
    final ImageCache owner;

    /* package */ CacheResponseListener(ImageCache owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart(Request request) {
        // ignore
    }

    @Override
    public void onRequestProgress(Request request, int currentValue, int totalValue) {
        // ignore
    }

    @Override
    public void onRequestFailed(Request request, Response response) {
        handleCacheMiss(request, (DatabaseHelper) response);
    }

    @Override
    public void onRequestFinish(Request request, Response response) {
        deliverCached(request, (DatabaseHelper) response);
    }

    public void deliverCached(Request request, DatabaseHelper cacheResult) {
        CacheEntry entry = owner.pending.get(request);
        // Only an entry still waiting on the disk lookup advances; what 1 tells the decoder this
        // came from the cache, so the disk writer later refreshes its timestamp instead of
        // rewriting it.
        if (entry != null && entry.state == 1) {
            entry.result = cacheResult;
            entry.state = 3;
            owner.decodeHandler.sendMessage(owner.decodeHandler.obtainMessage(1, entry));
        }
    }

    public void handleCacheMiss(Request originRequest, DatabaseHelper failureResult) {
        CacheEntry entry = owner.pending.get(originRequest);
        if (entry != null && entry.state == 1) {
            boolean cacheOnly = (originRequest instanceof CacheRequest) ? ((CacheRequest) originRequest).isCacheOnly()
                : false;
            if (cacheOnly) {
                // Two-argument remove drops the mapping only if it still points at this entry, so
                // a newer entry for the same request stays pending.
                owner.pending.remove(originRequest, entry);
                entry.listener.onRequestFailed(originRequest, new RequestException(null, "cache only"));
            } else {
                entry.state = 2;
                // using the http request directly
                owner.getRequestQueue().add((HttpRequest) originRequest, owner.networkListener);
            }
        }
    }
}
