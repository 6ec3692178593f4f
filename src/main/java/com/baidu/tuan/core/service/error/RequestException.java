/*
 * A Response whose error() returns the given message and whose result() returns the given object;
 * it does not extend Throwable.
 */
package com.baidu.tuan.core.service.error;

import com.baidu.tuan.core.dataservice.Response;

/**
 * 带错误信息的失败结果。
 */
public class RequestException implements Response {

    private final Object result;
    private final String message;

    public RequestException(Object result, String message) {
        this.result = result;
        this.message = message;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return message;
    }
}
