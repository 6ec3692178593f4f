/*
 * Carries a finished response: the requested URL, status code and line, headers as passed to the
 * constructor, and the body source. The body is null when the response had none. Only the body has
 * a getter here.
 */
package com.baidu.nuomi.sale.http;

import com.baidu.nuomi.sale.http.body.StreamSource;

import java.util.List;

/**
 * 应用自己的HTTP响应。
 */
public class HttpResponse {

    private final String requestUrl;
    private final int code;
    private final String statusLine;
    private final List<KeyValuePair> headers;
    private final StreamSource entity;

    public HttpResponse(String requestUrl, int code, String statusLine, List<KeyValuePair> headers,
            StreamSource entity) {
        this.requestUrl = requestUrl;
        this.code = code;
        this.statusLine = statusLine;
        this.headers = headers;
        this.entity = entity;
    }

    /**
     * 响应体，空响应体为null。
     */
    public StreamSource getEntity() {
        return entity;
    }
}
