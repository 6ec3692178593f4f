/*
 * Delivers the raw response string from PullToRefreshCallback.onData to the fragment's
 * onJsonStringCallback on the handler's thread.
 */
package com.baidu.nuomi.sale.app;

class JsonCallbackTask implements Runnable{
    final PullToRefreshCallback outer;
    final String message;
    JsonCallbackTask(PullToRefreshCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        outer.fragment.onJsonStringCallback(message);
    }
}
