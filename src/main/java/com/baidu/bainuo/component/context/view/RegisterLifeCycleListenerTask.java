/*
 * Queued by registerLifeCycleListener before attach. When attach drains the queue, run calls that
 * method again, which now forwards the listener to the context.
 */
package com.baidu.bainuo.component.context.view;

import com.baidu.bainuo.component.context.LifeCycleListener;

final class RegisterLifeCycleListenerTask implements Runnable {
    final HybridContainerView owner;
    final LifeCycleListener listener;

    RegisterLifeCycleListenerTask(HybridContainerView owner, LifeCycleListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.owner.registerLifeCycleListener(this.listener);
    }
}
