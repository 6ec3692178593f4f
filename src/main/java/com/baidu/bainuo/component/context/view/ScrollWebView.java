/*
 * WebView subclass used for pages, adding only a constructor that takes a Context.
 */
package com.baidu.bainuo.component.context.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * 页面的WebView。
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context) {
        super(context);
    }
}
