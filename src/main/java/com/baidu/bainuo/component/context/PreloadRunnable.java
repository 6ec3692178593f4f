/*
 * When run, asks HybridViewPreloader to prepare a blank spare view on the application from
 * DcpsAPI; the preloader does this only when its queue is empty.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.DcpsAPI;

final class PreloadRunnable implements Runnable {
    final HybridView hybridView;

    PreloadRunnable(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    public final void run() {
        HybridViewPreloader.prepareSpareView(DcpsAPI.getApplication());
    }
}
