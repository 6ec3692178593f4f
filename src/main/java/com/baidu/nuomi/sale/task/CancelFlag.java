/*
 * Volatile cancellation flag, so a cancel set on one thread is seen by a worker thread that checks
 * isSet.
 */
package com.baidu.nuomi.sale.task;

public class CancelFlag {
    protected volatile boolean cancelled = false;

    public boolean isSet() {
        return cancelled;
    }

    protected void setCancelled(boolean val) {
        cancelled = true;
    }

}
