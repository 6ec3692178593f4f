/*
 * Carries one response string to the main thread and hands it to ResponseHandler.handleResponse
 * there.
 */
package com.baidu.nuomi.sale.app;

class ResponseRunnable implements Runnable {
    final ResponseHandler handler;
    final String json;

    ResponseRunnable(ResponseHandler handler, String json) {
        this.handler = handler;
        this.json = json;
    }

    @Override
    public void run() {
        handler.handleResponse(json);
    }
}
