/*
 * Describes an HTTP request: method, body stream, headers, settings, HTTPS and fallback flags, and
 * the URL last actually sent.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Request;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.util.List;

/**
 * HTTP请求：方法、头、请求体，以及优先HTTPS、失败时回退到HTTP的设置。
 */
public interface HttpRequest extends Request {

    String method();

    InputStream input();

    List<NameValuePair> headers();

    HttpParams httpParams();

    boolean autoFallbackToHttp();

    void setAutoFallbackToHttp(boolean flag);

    void useHttps(boolean flag);

    String getLastRequestUrl();

    void setLastRequestUrl(String url);
}
