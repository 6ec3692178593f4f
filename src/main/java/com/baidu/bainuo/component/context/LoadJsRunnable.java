/*
 * Loads a script into the container's WebView on the main thread, posted there by
 * HybridBridge.loadJavascript.
 */
package com.baidu.bainuo.component.context;

import com.baidu.tuan.core.util.Log;

final class LoadJsRunnable implements Runnable {
    final HybridBridge bridge;
    final HybridContainer container;
    final String script;

    LoadJsRunnable(HybridBridge bridge, HybridContainer container, String script) {
        this.bridge = bridge;
        this.container = container;
        this.script = script;
    }

    @Override
    public final void run() {
        try {
            if (this.container.checkLifecycle() && this.container.getWebView() != null) {
                // Scripts already starting with "javascript" are loaded as they are. Anything else
                // gets the "javascript:" URL prefix.
                container.getWebView().loadUrl(script.startsWith("javascript") ? script : "javascript:" + script);
                return;
            }
            Log.w("comp_hybridbridge", "loadJavascript:cannot access WebView now, probably already destroyed..");
        } catch (Exception e) {
            Log.e("comp_hybridbridge", "loadJavascript failed..", e);
        }
    }
}
