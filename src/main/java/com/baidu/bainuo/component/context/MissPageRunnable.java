/*
 * Posted after a successful sync when the requested page is missing; reports ERROR_MISS_PAGE with
 * a null component and page.
 */
package com.baidu.bainuo.component.context;

final class MissPageRunnable implements Runnable{
    
    final DownloadListener outer;
    
    MissPageRunnable(final DownloadListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.callback.onResult(
                null,
                null,
                ComponentLoader.LoadStatus.ERROR_MISS_PAGE, -1, -1);
    }
}
