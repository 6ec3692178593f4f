/*
 * Async callback wrapper that reports how long an action took, measured from the start time
 * captured when it was issued. It then passes the same response on to the original callback.
 */
package com.baidu.bainuo.component.provider.proxy;

import android.os.SystemClock;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

final class RunloopStatCallback implements BaseAction.AsyncCallback {
    final ActionRunloopStatisticsProvider provider;
    final Component component;
    final String pageName;
    final String actionName;
    final long startMillis;
    final BaseAction.AsyncCallback delegate;

    RunloopStatCallback(ActionRunloopStatisticsProvider provider,
                        Component component, String pageName, String actionName,
                        long startMillis, BaseAction.AsyncCallback delegate) {
        this.provider = provider;
        this.component = component;
        this.pageName = pageName;
        this.actionName = actionName;
        this.startMillis = startMillis;
        this.delegate = delegate;
    }

    @Override
    public final void callback(NativeResponse response) {
        long elapsed = SystemClock.elapsedRealtime() - startMillis;
        // Statistics are recorded before the original callback sees the response.
        provider.statistics(component, pageName, actionName, response, elapsed);
        delegate.callback(response);
    }
}
