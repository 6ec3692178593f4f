/*
 * Turns the end of the sidList fetch into one count on a refresh latch, passing along whether that
 * refresh was forced.
 */
package com.baidu.bainuo.component.config;

import java.util.concurrent.CountDownLatch;

final class RefreshDoneCallback implements CompConfigService.RefreshCallback {
    final CompConfigService service;
    final CountDownLatch latch;
    final boolean force;

    RefreshDoneCallback(CompConfigService myself, CountDownLatch latch, boolean force) {
        this.service = myself;
        this.latch = latch;
        this.force = force;
    }

    @Override
    public final void onDone() {
        service.countDownAndFinish(this.latch, this.force);
    }
}
