/*
 * A chrome client that intercepts every JavaScript prompt and answers it with a failure response.
 */
package com.baidu.bainuo.component.context;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.bainuo.component.provider.NativeResponse;

final class JsPromptChromeClient extends WebChromeClient {
    final HybridView hybridView;

    JsPromptChromeClient(HybridView hybridview) {
        super();
        hybridView = hybridview;
    }

    @Override
    public final boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult result) {
        // Confirming with the failure JSON and returning true hands that string back as the result
        // of prompt() and suppresses the default dialog.
        result.confirm(NativeResponse.fail().toString());
        return true;
    }
}
