/*
 * Background thread that blocks until preset installation completes, then runs the component sync;
 * an interrupt skips the sync.
 */
package com.baidu.bainuo.component.compmanager;

final class LoadWaiterThread extends Thread {
    final ComponentManager owner;

    LoadWaiterThread(ComponentManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        try {
            this.owner.loadLatch.await();
            this.owner.loader.load(null);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
