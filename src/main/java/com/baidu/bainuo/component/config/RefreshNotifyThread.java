/*
 * Runs the final stage of a refresh off the caller's thread: the parent refresh first, then each
 * listener queued during the refresh, removed as it is served.
 */
package com.baidu.bainuo.component.config;

import com.baidu.tuan.core.configservice.ConfigService;

import java.util.Iterator;

final class RefreshNotifyThread extends Thread {
    final CompConfigService service;
    final boolean force;

    RefreshNotifyThread(CompConfigService myself, boolean force) {
        this.service = myself;
        this.force = force;
    }

    @Override
    public final void run() {
        service.refreshBySuper(this.force);
        // Holding the queue's lock makes any concurrent queueing wait until the drain ends.
        synchronized (service.refreshListeners) {
            Iterator i = service.refreshListeners.iterator();
            while (i.hasNext()) {
                service.refreshBySuper((ConfigService.RefreshListener)i.next());
                i.remove();
            }
        }
    }
}
