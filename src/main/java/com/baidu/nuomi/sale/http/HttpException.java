/*
 * Exception for HTTP failures, created bare or wrapping a cause. HttpRequestTask.execute declares
 * it, and notifyError passes it to listeners.
 */
package com.baidu.nuomi.sale.http;

import com.baidu.nuomi.sale.BaseException;

public class HttpException extends BaseException {
    private static final long serialVersionUID = 1L;
    private int exceptionCode;

    public HttpException() {}

    public HttpException(Throwable e) {
        super(e);
    }
}
