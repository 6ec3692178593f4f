/*
 * Runs on the main thread and hands a finished native call's result back to the page by calling
 * BNJS.callBackJs in the container's WebView. The response's text is passed in as it is, and the
 * callback id is passed as a quoted JavaScript string.
 */
package com.baidu.bainuo.component.context;

import android.os.Build;
import android.webkit.WebView;

import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

final class CallbackJsRunnable implements Runnable {
    final HybridBridge bridge;
    final HybridContainer container;
    final NativeResponse response;
    final String callbackId;

    CallbackJsRunnable(HybridBridge bridge, HybridContainer container, NativeResponse response, String callbackId) {
        this.bridge = bridge;
        this.container = container;
        this.response = response;
        this.callbackId = callbackId;
    }

    @Override
    public final void run() {
        // If the container fails its lifecycle check, the result is dropped with a warning and no
        // script runs.
        if (this.container.checkLifecycle()) {
            WebView webView = this.container.getWebView();
            // String.valueOf turns a null callback id into the text "null", which then becomes the
            // literal 'null'.
            String str = "javascript:BNJS.callBackJs(" + this.response.toString() + ", "
                    + toJsStringLiteral(String.valueOf(this.callbackId)) + ")";
            // evaluateJavascript exists from API 19 (KitKat) onward. Older devices run the same
            // code as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(str, null);
            } else {
                webView.loadUrl(str);
            }
        } else {
            Log.w("comp_hybridbridge", "callbackJS:cannot access WebView now, probably already destroyed..");
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }
}
