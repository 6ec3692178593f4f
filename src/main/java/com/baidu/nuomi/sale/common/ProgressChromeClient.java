/*
 * Drives a progress bar from web view loading progress and hands JavaScript alert, confirm and
 * prompt dialogs to the owning fragment. Progress is applied through delayed ProgressRunnable
 * steps, one percent at a time.
 */
package com.baidu.nuomi.sale.common;

import android.os.Handler;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
    final ProgressWebViewFragment fragment;
    final ProgressBar progressBar;
    final int delayFactor;
    int lastProgress = 0;

    ProgressChromeClient(ProgressWebViewFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.delayFactor = 4;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        progressBar.setVisibility(View.VISIBLE);

        // 按进度逐级延迟更新进度条
        Handler handler = webView.getHandler();
        if (handler != null) {
            // Posts one step for each value from lastProgress to progress, inclusive, each delayed
            // by the value times 4 ms: going from 10 to 30 posts 21 steps due 40 to 120 ms later.
            // With no handler nothing is posted and lastProgress keeps its value, so the next
            // callback covers the gap.
            for (int i = lastProgress; i <= progress; i++) {
                handler.postDelayed(new ProgressRunnable(this, i), i * delayFactor);
            }
            lastProgress = progress;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return fragment.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return fragment.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return fragment.onJsPrompt(view, url, message, defaultValue, result);
    }
}
