/*
 * Web view client that keeps navigation inside the web view. Each requested url is loaded into the
 * same view, and returning true marks the load as handled.
 */
package com.baidu.nuomi.sale.detail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads every url inside the same web view.
 */
class NewDealWebViewClient extends WebViewClient {

    final NewDealFragment fragment;

    NewDealWebViewClient(NewDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
