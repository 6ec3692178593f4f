/*
 * Stores reply bytes with a time in a BlobCacheService table inside the private database
 * mapi_cache.db. Every call is keyed by request.cacheUrl(), so requests with equal keys share one
 * entry.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.Context;

import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheService;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;

/**
 * MApi结果的持久缓存，以请求的cacheUrl()为键。
 */
public class MApiCacheService implements CacheService {

    private final BlobCacheService store;

    public MApiCacheService(Context context) {
        store = new BlobCacheService(context.openOrCreateDatabase("mapi_cache.db", Context.MODE_PRIVATE, null), "mapi");
    }

    public void put(MApiRequest request, byte[] data, long time) {
        store.put(request.cacheUrl(), data, time);
    }

    /**
     * 删除这个请求的缓存。
     */
    public void put(MApiRequest request) {
        store.remove(request.cacheUrl());
    }

    public byte[] get(MApiRequest request) {
        return (byte[]) store.get(request.cacheUrl());
    }

    /**
     * Returns the time given to put; exec adds CACHE_MAX_AGE to it to judge whether the entry is
     * fresh.
     */
    public long getTime(MApiRequest request) {
        return store.getTime(request.cacheUrl());
    }

    public int deleteOldest(int keepCount) {
        return store.deleteOldest(keepCount);
    }
}
