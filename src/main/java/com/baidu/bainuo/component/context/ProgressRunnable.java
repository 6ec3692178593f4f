/*
 * Posted once for each sync progress event. It reports SYNCING with a null component and page,
 * passing progress and the totalBytes field as the callback's total.
 */
package com.baidu.bainuo.component.context;

final class ProgressRunnable implements Runnable{
    
    final DownloadListener outer;
    
    final int progress;
    
    final long bytesDone, totalBytes;
    
    ProgressRunnable(final DownloadListener outer, int progress, long bytesDone, long totalBytes) {
        this.outer = outer;
        this.progress = progress;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        
    }
    public final void run() {
        outer.callback.onResult(null, null, ComponentLoader.LoadStatus.SYNCING, progress, totalBytes);
    }
}
