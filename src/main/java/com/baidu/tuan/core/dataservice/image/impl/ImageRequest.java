/*
 * Describes a GET image request that carries an int kind, one of the TYPE_ constants, and a
 * cache-only flag; both are fixed by the constructors and read back through type() and
 * cacheOnly().
 */
package com.baidu.tuan.core.dataservice.image.impl;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;

/**
 * 图片请求
 * 
 */
public class ImageRequest extends BasicHttpRequest {
    /**
     * 未知类型
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 缩略图
     */
    public static final int TYPE_THUMBNAIL = 1;

    /**
     * 原图
     */
    public static final int TYPE_PHOTO = 2;

    /**
     * Not checked against the TYPE_ constants, so any int is kept exactly as given.
     */
    private int requestType;

    private boolean cacheOnlyFlag;

    public ImageRequest(String url, int requestType) {
        this(url, requestType, false);
    }

    public ImageRequest(String url, int requestType, boolean cacheOnly) {
        super(url, "GET", null);
        this.requestType = requestType;
        this.cacheOnlyFlag = cacheOnly;
    }

    /**
     * 获取请求类型
     */
    public int type() {
        return requestType;
    }

    /**
     * 是否只从缓存读取图片
     */
    public boolean cacheOnly() {
        return cacheOnlyFlag;
    }
}
