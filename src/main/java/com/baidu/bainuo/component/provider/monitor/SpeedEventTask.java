/*
 * Runnable that sends the speed map as a "CompPageSpeed" event and the end-to-end map as a
 * "CompPageE2E" event through the statistics service, tagged with the component id captured at
 * construction.
 */
package com.baidu.bainuo.component.provider.monitor;

import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.Map;

final class SpeedEventTask implements Runnable {

    final Map speedParams;

    final Map e2eParams;

    final PageLoadTimer timer;

    final String compId;


    SpeedEventTask(final PageLoadTimer timer, Map speedParams, final String compId, Map e2eParams) {
        this.timer = timer;
        this.speedParams = speedParams;
        this.compId = compId;
        this.e2eParams = e2eParams;
    }


    @Override
    public final void run () {

        if (this.speedParams != null && !this.speedParams.isEmpty()) {
            ServiceRegistry.getInstance().getStatisticsService().onEventNALog("CompPageSpeed", this.compId, null, this.speedParams);
        }

        // PageLoadTimer passes an empty end-to-end map when no recent load time applies; that
        // skips this event while the speed event still goes out.
        if (this.e2eParams != null && !this.e2eParams.isEmpty()) {
            ServiceRegistry.getInstance().getStatisticsService().onEventNALog("CompPageE2E", this.compId, null, this.e2eParams);
        }


    }
}
