/*
 * Callback handed to the preset installer; it ignores progress, and its only effect is opening the
 * manager's load latch.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;

final class LoadLatchCallback implements ComponentLoader.ComponentSyncCallback {
    final ComponentManager owner;

    // releases the owner's load latch once loading completes
    LoadLatchCallback(ComponentManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onProgress(String id, int status, long current, long total) {
        // ignored
    }

    @Override
    public final void onComplete(String id, boolean success, ComponentInstaller.LoadResult result) {
        // Counts down whether or not installation succeeded, so a failed preset install still lets
        // the waiting sync run.
        this.owner.loadLatch.countDown();
    }
}
