package com.baidu.tuan.core.dataservice;

/**
 * 请求发出前或结果交付前的拦截点。
 */
public interface RequestInterceptor<T extends Request, R extends Response> {
}
