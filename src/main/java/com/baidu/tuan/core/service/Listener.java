/*
 * Declares asynchronous exec and abort for any Request and Response pair; DefaultMApiService's
 * abort of the same shape sends a canceled failure when notifyCancel is set.
 */
package com.baidu.tuan.core.service;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;

/**
 * 数据服务：异步执行请求，按请求对象取消。
 */
public interface Listener<T extends Request, R extends Response> {

    void exec(T request, RequestHandler<T, R> handler);

    void abort(T request, RequestHandler<T, R> handler, boolean notifyCancel);
}
