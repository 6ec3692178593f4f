/*
 * Runnable that sends one "CompPageLanded" event to the registry's statistics service, with the
 * parameter map built by CompPageStat.report and the stat's compId as read when the task runs.
 */
package com.baidu.bainuo.component.provider.monitor;

import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.Map;

final class LandedEventTask implements Runnable {

    final Map params;

    final CompPageStat stat;

    LandedEventTask (final CompPageStat stat, Map params) {
        this.stat = stat;
        this.params = params;
    }

    @Override
    public final void run () {
        ServiceRegistry.getInstance().getStatisticsService().onEventNALog("CompPageLanded", this.stat.compId, null, this.params);
    }

}
