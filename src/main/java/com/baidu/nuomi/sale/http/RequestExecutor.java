/*
 * Runs an HttpRequest to produce an HttpResponse and exposes the listener list that
 * HttpRequestTask notifies.
 */
package com.baidu.nuomi.sale.http;

import java.util.List;

/**
 * 请求执行器。
 */
public interface RequestExecutor {

    public HttpResponse execute(HttpRequest request) throws HttpException;

    public List<HttpListener> getListeners();
}
