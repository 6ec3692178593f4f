/*
 * Registers, once per container, a lifecycle listener whose onBack reports success to the page's
 * callback and returns true. Later calls for the same container only swap the callback on the
 * existing listener.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.LifeCycleListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class BtnBackClickAction extends BaseAction {

    static final String className = BtnBackClickAction.class.getName();

    /**
     * Weak keys mean entries do not keep a container alive; the map is created on first use.
     */
    private WeakHashMap listeners;

    /**
     * 注册类行为，不统计 runloop
     */
    @Override
    public boolean needStatRunloop () {

        return false;
    }

    @Override
    public void doAction (final HybridContainer context, JSONObject args, AsyncCallback callback, Component component,
                          String apiName) {

        if (listeners == null) {
            listeners = new WeakHashMap();
        }
        final MyLifeCycleListener listener = (MyLifeCycleListener) listeners.get(context);
        if (listener == null) {
            LifeCycleListener l = new MyLifeCycleListener(callback) {

                @Override
                public boolean onBack () {
                    Log.d(className, "going to html page from native.");
                    // Here callback resolves to the inherited field, not the doAction parameter,
                    // so the assignment in the else branch redirects later back presses to the
                    // newest callback.
                    callback.callback(NativeResponse.success());
                    return true;
                }
            };
            listeners.put(context, l);
            context.registerLifeCycleListener(l);
        } else {
            listener.callback = callback;
        }

    }

    /**
     * Holds the callback in a mutable field so one registered listener can serve successive
     * doAction calls.
     */
    class MyLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {

        MyLifeCycleListener (AsyncCallback cb) {
            this.callback = cb;
        }

        AsyncCallback callback;
    }
}
