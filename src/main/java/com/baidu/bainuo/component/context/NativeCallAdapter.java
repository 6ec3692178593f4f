/*
 * Receives an asynchronous provider's result for a JavaScript "callNative" request and schedules
 * its delivery to the page. When invokeAction starts an async provider, it creates one adapter
 * holding the service, action, component, page name and JS callback key. The adapter asks its
 * ConditionalGuard for the container and checks the container's lifecycle. It then posts a
 * CallbackJsRunnable to the main looper to call BNJS.callBackJs with that key.
 */
package com.baidu.bainuo.component.context;

import android.os.Handler;
import android.os.Looper;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.ConditionalGuard;
import com.baidu.bainuo.component.utils.HandlerUtils;
import com.baidu.tuan.core.util.Log;

final class NativeCallAdapter implements BaseAction.AsyncCallback {
    final HybridBridge bridge;
    final ConditionalGuard containerHolder;
    final String service;
    final String action;
    final Component component;
    /**
     * Holds the page name that invokeAction passes in.
     */
    final String compId;
    /**
     * The JS-side callback id taken from params "key". CallbackJsRunnable sends it back as the
     * second argument of BNJS.callBackJs.
     */
    final String key;

    NativeCallAdapter(HybridBridge bridge, ConditionalGuard containerHolder, String service, String action, Component component,
            String compId, String key) {
        this.bridge = bridge;
        this.containerHolder = containerHolder;
        this.service = service;
        this.action = action;
        this.component = component;
        this.compId = compId;
        this.key = key;
    }

    @Override
    public final void callback(NativeResponse nativeResponse) {
        // If the guard yields no container, or the container fails its lifecycle check, the result
        // is discarded with only a warning, and the page never receives this callback.
        HybridContainer hybridContainer = (HybridContainer) this.containerHolder.getIfEnabled();
        if (hybridContainer == null || !hybridContainer.checkLifecycle()) {
            Log.w("comp_hybridbridge", "callNative callback:cannot access WebView now, probably already destroyed..");
            return;
        }
        if (Log.isLoggable(3)) {
            Log.d("comp_hybridbridge", new StringBuilder().append("callback:").append(this.service).append(".").append(this.action)
                    .append(" [comps:").append(this.component == null ? "" : this.component.getID()).append(".")
                    .append(this.compId).append("]").toString());
        }
        HybridBridge hybridBridge = this.bridge;
        if (hybridContainer != null) {
            HandlerUtils.runOnHandler(new CallbackJsRunnable(hybridBridge, hybridContainer, nativeResponse, this.key),
                    new Handler(Looper.getMainLooper()));
        }
    }
}
