/*
 * Handles HTTP errors for the application by passing each one unchanged to the superclass, so the
 * returned message is the superclass's.
 */
package com.baidu.nuomi.sale.app;

import com.baidu.nuomi.sale.http.HttpException;
import com.baidu.nuomi.sale.http.HttpListener.HttpExceptionListener;

class ErrorMessageHandler extends HttpExceptionListener {
    final BUApplication application;

    ErrorMessageHandler(BUApplication application) {
        this.application = application;
    }

    @Override
    public String handleError(HttpException e) {
        return super.handleError(e);
    }
}
