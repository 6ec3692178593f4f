/*
 * A GET request with no body that also carries an integer type and a cache-only flag; the image
 * cache listeners read these to decide on progress forwarding and on falling back to the network.
 */
package com.baidu.tuan.image.cache.impl;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;

public class CacheRequest extends BasicHttpRequest {
    private int type;
    private boolean cacheOnly;

    public CacheRequest(String url, int type, boolean cacheOnly) {
        super(url, "GET", null);
        this.type = type;
        this.cacheOnly = cacheOnly;
    }

    public int getType() {
        return type;
    }

    public boolean isCacheOnly() {
        return cacheOnly;
    }
}
