/*
 * Holds HTTP request settings in plain mutable fields, with equality inherited from BasicRequest.
 * The method, body and headers are fixed at construction. The HTTPS, fallback and last-URL values
 * can be changed later through setters.
 */
package com.baidu.tuan.core.dataservice.http.impl;

import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.impl.BasicRequest;

import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.util.List;

/**
 * 普通的HTTP请求。
 */
public class BasicHttpRequest extends BasicRequest implements HttpRequest {

    /**
     * Null in the constructor becomes "GET".
     */
    protected String method;
    /**
     * The body stream may be null, meaning no body.
     */
    protected InputStream input;
    /**
     * Headers may be null, meaning no extra headers.
     */
    protected List<NameValuePair> headers;
    /**
     * Never assigned in this class, so it stays null unless a subclass sets it.
     */
    protected HttpParams httpParams;
    protected boolean autoFallbackToHttp;
    protected boolean useHttps;
    /**
     * Filled in by the executing service with the URL it actually sent.
     */
    protected String lastRequestUrl;

    public BasicHttpRequest(String url, String method, InputStream input) {
        this(url, method, input, null);
    }

    public BasicHttpRequest(String url, String method, InputStream input, List<NameValuePair> headers) {
        super(url);
        // A null method defaults to GET.
        this.method = method == null ? "GET" : method;
        this.input = input;
        this.headers = headers;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public HttpParams httpParams() {
        return httpParams;
    }

    @Override
    public boolean autoFallbackToHttp() {
        return autoFallbackToHttp;
    }

    @Override
    public void setAutoFallbackToHttp(boolean flag) {
        autoFallbackToHttp = flag;
    }

    @Override
    public void useHttps(boolean flag) {
        useHttps = flag;
    }

    @Override
    public String getLastRequestUrl() {
        return lastRequestUrl;
    }

    @Override
    public void setLastRequestUrl(String url) {
        lastRequestUrl = url;
    }
}
