/*
 * Adds the status code and response headers to the generic result.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.dataservice.Response;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * HTTP结果：状态码、响应头、响应体（byte[]）和错误。
 */
public interface HttpResponse extends Response {

    int statusCode();

    List<NameValuePair> headers();
}
