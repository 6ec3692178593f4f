/*
 * When run, logs a CompPageError event to the statistics service, tagged with the component ID of
 * the outer client's hybrid view and carrying the given map as parameters.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.Map;

final class CompPageErrorReportRunnable implements Runnable {
    final HybridView.HybridWebChromeClient outer;
    final Map params;

    CompPageErrorReportRunnable(HybridView.HybridWebChromeClient hybridWebChromeClient, Map affectedInfo) {
        this.outer = hybridWebChromeClient;
        this.params = affectedInfo;
    }

    public final void run() {
        // The component is read when run() executes, not when the runnable is built.
        ServiceRegistry.getInstance().getStatisticsService().onEventNALog("CompPageError", this.outer.hybridView.getComp().getID(), null, this.params);
    }
}
