/*
 * Method-less marker type for HTTP event listeners, with three base classes: one for outgoing
 * requests, one for string results and one for HttpException errors. Each handler does nothing and
 * returns null, so a listener subclasses the base it needs. HttpRequestTask selects listeners with
 * instanceof checks against these bases.
 */
package com.baidu.nuomi.sale.http;

/**
 * 监听器.支持request/response/exception。
 */
public interface HttpListener<R, V> {
 
    class RequestListener implements HttpListener<HttpRequest, Void> {

        public Void handleRequest(HttpRequest request) {
            return null;
        }
    }

    class ResultListener implements HttpListener<String, Void> {

        public Void handleResult(String response) {
            return null;
        }
    }

    class HttpExceptionListener implements HttpListener<HttpException, String> {

        public String handleError(HttpException error) {
            return null;
        }
    }
}
