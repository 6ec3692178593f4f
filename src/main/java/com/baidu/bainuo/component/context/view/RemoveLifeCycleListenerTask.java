/*
 * Queued by removeLifeCycleListener before attach. When attach drains the queue, run calls that
 * method again, which now forwards directly to the context.
 */
package com.baidu.bainuo.component.context.view;

import com.baidu.bainuo.component.context.LifeCycleListener;

final class RemoveLifeCycleListenerTask implements Runnable {
    final HybridContainerView owner;
    final LifeCycleListener listener;

    RemoveLifeCycleListenerTask(HybridContainerView owner, LifeCycleListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.owner.removeLifeCycleListener(this.listener);
    }
}
