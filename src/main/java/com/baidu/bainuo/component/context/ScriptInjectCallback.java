/*
 * Loads the configured script into the container's WebView once JsbPreloadManager supplies the
 * prefix to put before it.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.service.JsbPreloadManager;

final class ScriptInjectCallback implements JsbPreloadManager.ScriptCallback {
    final HybridBridge bridge;
    final HybridContainer container;
    final String script;

    ScriptInjectCallback(HybridBridge bridge, HybridContainer container, String script) {
        this.bridge = bridge;
        this.container = container;
        this.script = script;
    }

    @Override
    public final void onScriptReady(String prefix) {
        // The prefix is concatenated directly before the script, so it must carry any needed
        // "javascript:" scheme itself.
        container.getWebView().loadUrl(prefix + script);
    }
}
