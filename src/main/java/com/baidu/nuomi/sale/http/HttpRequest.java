/*
 * Collects a request's method, path, parameters and headers, and turns the parameters into either
 * a query string or a form body. getUrl appends them only for GET, and getBody encodes them only
 * for other methods. Both go through encodedParams, so the one map feeds whichever form is used.
 * The method is compared to "GET" exactly, so "get" is handled like POST.
 */
package com.baidu.nuomi.sale.http;

import android.net.Uri;

import com.baidu.nuomi.sale.http.body.HttpRequestBody;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用自己的HTTP请求：方法、相对路径、参数和请求头。GET的参数放在查询串中，POST的参数作为表单请求体。
 */
public class HttpRequest {

    private final String method;
    private String url;
    /**
     * Insertion order is the order of the encoded parameters. Putting an existing key replaces its
     * value but keeps its place.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();
    private final List<KeyValuePair> headers = new ArrayList<KeyValuePair>();

    public HttpRequest(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    /**
     * 相对路径；GET时带上参数组成的查询串。
     */
    public String getUrl() {
        // Non-GET requests, and GET requests without parameters, return the path untouched.
        if (!"GET".equals(method) || params.isEmpty()) {
            return url;
        }
        String query = encodedParams();
        // If every value is null the query is empty and the path stays bare.
        if (query.isEmpty()) {
            return url;
        }
        // For example, "/brand/search" with keyword "ab" gives "/brand/search?keyword=ab". A path
        // that already holds "?" gets "&" instead.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Behaves the same as addParam.
     */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public List<KeyValuePair> getHeaders() {
        return headers;
    }

    /**
     * POST的表单请求体，GET时为null。
     */
    public HttpRequestBody getBody() {
        if ("GET".equals(method)) {
            return null;
        }
        final byte[] form;
        try {
            // Encoded once here, so parameters added after this call do not change this body.
            // getBytes declares UnsupportedEncodingException, an IOException; UTF-8 is required on
            // every Java platform, so it is rethrown unchecked.
            form = encodedParams().getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new HttpRequestBody() {
            @Override
            public String contentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public long contentLength() {
                return form.length;
            }

            @Override
            public void writeTo(OutputStream stream) throws IOException {
                stream.write(form);
            }
        };
    }

    private String encodedParams() {
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Null values are skipped rather than sent as "null".
            if (param.getValue() != null) {
                builder.appendQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // Uri.Builder percent-encodes keys and values. When nothing is appended the query is null,
        // which becomes "".
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
