/*
 * Carries the raw response string from PullToRefreshDialogCallback.onData to the fragment's
 * onJsonStringCallback on the handler's thread.
 */
package com.baidu.nuomi.sale.app;

class DialogJsonTask implements Runnable {
    final PullToRefreshDialogCallback outer;
    final String message;

    DialogJsonTask(PullToRefreshDialogCallback outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        outer.fragment.onJsonStringCallback(message);
    }
}
