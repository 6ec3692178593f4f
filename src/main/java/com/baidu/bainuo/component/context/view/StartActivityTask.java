/*
 * Holds an intent and, when run, hands it to the container view's startActivity, so an activity
 * launch can be queued as a Runnable.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Intent;

final class StartActivityTask implements Runnable {

    final HybridContainerView view;
    final Intent intent;

    StartActivityTask(HybridContainerView view, Intent intent) {
        this.view = view;
        this.intent = intent;
    }

    @Override
    public final void run() {
        view.startActivity(intent);
    }
}
