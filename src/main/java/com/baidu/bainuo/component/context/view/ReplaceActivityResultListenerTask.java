/*
 * Queued by replaceOnActivityResultListener before attach. When attach drains the queue, run calls
 * that method again, which now hands the listener to the context.
 */
package com.baidu.bainuo.component.context.view;

import com.baidu.bainuo.component.context.OnActivityResultListener;

final class ReplaceActivityResultListenerTask implements Runnable {
    final HybridContainerView owner;
    final OnActivityResultListener listener;

    ReplaceActivityResultListenerTask(HybridContainerView owner, OnActivityResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.owner.replaceOnActivityResultListener(this.listener);
    }
}
