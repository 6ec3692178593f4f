/*
 * WebView client that destroys its WebView when a page whose URL contains about:blank finishes
 * loading, but only when WebViewChecker reports the WebView as outdated.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.bainuo.component.utils.WebViewChecker;

final class BlankPageWebViewClient extends WebViewClient {
    final HybridView hybridView;
    final WebView webView;

    BlankPageWebViewClient(HybridView hybridView, WebView webView) {
        this.hybridView = hybridView;
        this.webView = webView;
    }

    public final void onPageFinished(WebView webView, String s) {
        // Checks the stored webView, not the callback argument; a null or empty URL skips the
        // destroy.
        if (WebViewChecker.isWebViewOutdated(this.webView.getContext()) && !TextUtils.isEmpty(s) && s.contains("about:blank")) {
            try {
                // A throw from destroy() is printed and swallowed so the callback returns
                // normally.
                this.webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
