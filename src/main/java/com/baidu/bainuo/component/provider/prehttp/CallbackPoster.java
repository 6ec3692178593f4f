/*
 * Runnable that PendingRequest.tryDeliver posts to the main thread. When it runs, it records a
 * profiler milestone if profiling is on, then passes the request's stored response to the page
 * callback.
 */
package com.baidu.bainuo.component.provider.prehttp;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.core.util.Profiler;

final class CallbackPoster implements Runnable {
    final PreHttpBaseAction.PendingRequest request;
    final BaseAction.AsyncCallback callback;

    CallbackPoster(PreHttpBaseAction.PendingRequest request, BaseAction.AsyncCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (Profiler.sEnable) {
            Profiler.milestone("PreHttpBaseAction.postResult");
        }
        callback.callback(request.response);
    }
}
