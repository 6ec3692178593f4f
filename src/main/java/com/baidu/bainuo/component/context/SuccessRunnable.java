/*
 * Posted after a sync completes and the component and page are found again; reports them with
 * SUCCESS on the main thread.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;

final class SuccessRunnable implements Runnable{
    
    final DownloadListener outer;
    
    final Component component;
    
    final CompPage page;
    
    SuccessRunnable(final DownloadListener outer, final Component component,
            final CompPage page) {
        this.outer = outer;
        this.component = component;
        this.page = page;
    }
    
    public final void run() {
        outer.callback.onResult(
                component,
                page,
                ComponentLoader.LoadStatus.SUCCESS, -1,
                -1);
    }
}
