/*
 * Receives the start, progress, success and failure callbacks of one request, each given the
 * request itself.
 */
package com.baidu.tuan.core.dataservice;

/**
 * 数据服务的异步回调。
 */
public interface RequestHandler<T extends Request, R extends Response> {

    void onRequestStart(T request);

    void onRequestProgress(T request, int current, int total);

    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
