/*
 * Registers one lifecycle listener per container that reports success to the first caller's
 * callback when the page goes back or stops. On destroy it drops the container's map entry.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class PageLeaveAction extends BaseAction {

    /**
     * Weak keys leave containers collectable. While an entry exists, further calls for that
     * container add nothing and their callbacks are never used.
     */
    WeakHashMap leaveListeners = new WeakHashMap();

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(final HybridContainer context, JSONObject args, final AsyncCallback callback, Component component,
                          String apiName) {

        LifeCycleListener listener = (LifeCycleListener) leaveListeners.get(context);
        if (listener == null && context != null) {

            listener = new HybridContainer.DefaultLifeCycleListener() {

                @Override
                public boolean onBack() {
                    callback.callback(NativeResponse.success());
                    // Returns false, whereas BtnBackClickAction's listener returns true; success
                    // may be reported on back and again on stop.
                    return false;
                }

                @Override
                public void onStop() {
                    callback.callback(NativeResponse.success());
                }

                @Override
                public void onDestroy() {
                    try {
                        leaveListeners.remove(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            context.registerLifeCycleListener(listener);
            leaveListeners.put(context, listener);
        }
    }
}
