/*
 * Stores a request URL and the Uri parsed from it at construction; url(), uri() and toString()
 * return these stored values.
 */
package com.baidu.tuan.core.dataservice.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;

/**
 * 基础请求实现
 * 
 */
public class BasicRequest implements Request {

    /**
     * 请求URL
     */
    protected String url;

    /**
     * 解析后的请求Uri
     */
    protected Uri uri;

    /**
     * 构造请求
     * 
     * @param url
     */
    public BasicRequest(String url) {
        this.url = url;
        parseUri();
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    protected void parseUri() {
        // A null or empty url leaves uri null, and uri is only set here, so changing url alone
        // leaves uri stale.
        if (!TextUtils.isEmpty(url))
            uri = Uri.parse(url);
    }

    @Override
    public String toString() {
        return url;
    }
}
