/*
 * Wraps an intent and a request code in a Runnable, so that starting an activity for a result
 * through the container view can be posted and run later with the values fixed at construction.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Intent;

final class StartActivityForResultTask implements Runnable {

    final HybridContainerView view;
    final Intent intent;
    final int requestCode;

    StartActivityForResultTask(HybridContainerView view, Intent intent, int requestCode) {
        this.view = view;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        view.startActivityForResult(intent, requestCode);
    }
}
