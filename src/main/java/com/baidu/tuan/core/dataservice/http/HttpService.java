/*
 * Runs HTTP requests asynchronously via Listener, or synchronously on the caller's thread.
 */
package com.baidu.tuan.core.dataservice.http;

import com.baidu.tuan.core.service.Listener;

/**
 * "http" 服务。
 */
public interface HttpService extends Listener<HttpRequest, HttpResponse> {

    HttpResponse execSync(HttpRequest request);
}
