/*
 * Wraps an action provider and times the actions whose `needStatRunloop()` is true, using
 * `SystemClock.elapsedRealtime`. Synchronous calls are timed around the call to `super.execSync`.
 * Asynchronous calls replace the callback with a `RunloopStatCallback`, which reports back through
 * `statistics` when the response arrives. Both paths end in `statistics`, which sends an
 * elapsed-time event on success and a plain event carrying the error number otherwise.
 */
package com.baidu.bainuo.component.provider.proxy;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records the elapsed time of actions that need runloop statistics.
 *
 * @see com.baidu.bainuo.component.provider.BaseAction#needStatRunloop()
 */
public class ActionRunloopStatisticsProvider extends ActionProviderProxy {

    public ActionRunloopStatisticsProvider(ActionProvider base) {
        super(base);
    }

    @Override
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject args, Component component, String pageName) {
        // Zero means "not measured"; elapsed realtime counts from boot, so a real start time is
        // positive.
        long startTime = 0;
        final BaseAction action = getAction(actionName);
        // Synchronous timing needs a non-null container, while the asynchronous path only needs a
        // callback.
        if (container != null && action != null) {
            boolean needStat = action.needStatRunloop();
            if (needStat) {
                startTime = SystemClock.elapsedRealtime();
            }
        }
        NativeResponse response = super.execSync(container, actionName, args, component, pageName);
        if (startTime > 0) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            statistics(component, pageName, actionName, response, elapsed);
        }
        return response;
    }

    @Override
    public void exec(HybridContainer container, String actionName, JSONObject args, Component component, String pageName, final BaseAction.AsyncCallback callback) {
        BaseAction.AsyncCallback c = callback;
        final BaseAction action = getAction(actionName);
        if (action != null && action.needStatRunloop() && callback != null) {
            // The start time is taken here, when the call is issued, so the reported time includes
            // the wait for the asynchronous response.
            c = new RunloopStatCallback(this, component, pageName, actionName,
                    SystemClock.elapsedRealtime(), callback);
        }
        super.exec(container, actionName, args, component, pageName, c);
    }

    /**
     * Nothing is reported without a component or a page name. The response must be non-null,
     * because its errno is read unconditionally.
     */
    public void statistics(Component component, String compPage, String action, NativeResponse response, long elapsed) {
        if (component != null && !TextUtils.isEmpty(compPage)) {
            Map params = new HashMap<>();
            params.put("compv", component.getVersion());
            params.put("comppage", compPage);
            params.put("action", action);
            params.put("comperrno", response.getErrno());
            params.put("compid", component.getID());
            // Only successful calls report elapsed time; failures log the event without a
            // duration, and the errno is in params.
            if (response.getErrno() == 0) {
                ServiceRegistry.getInstance().getStatisticsService().onEventElapseNALog("CompJSB", component.getID(), elapsed, params);
            } else {
                ServiceRegistry.getInstance().getStatisticsService().onEventNALog("CompJSB", component.getID(), null, params);
            }
        }
    }

}
