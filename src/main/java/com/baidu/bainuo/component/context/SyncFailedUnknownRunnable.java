/*
 * Posted when a sync reports success but queryComponent then finds no component; reports
 * ERROR_SYNCING_FAIL_UNKNOWN with nulls.
 */
package com.baidu.bainuo.component.context;

final class SyncFailedUnknownRunnable implements Runnable{
    
    final DownloadListener outer;
    
    SyncFailedUnknownRunnable(final DownloadListener outer) {
    	this.outer = outer;
    }

    public final void run() {
    	outer.callback.onResult(
                null,
                null,
                ComponentLoader.LoadStatus.ERROR_SYNCING_FAIL_UNKNOWN, -1, -1);
    }

}
