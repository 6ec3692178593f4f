/*
 * Handles the back control of a web view fragment by stepping back through page history, or by
 * closing the fragment when there is no history.
 */
package com.baidu.nuomi.sale.common;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ProgressWebViewFragment fragment;

    BackClickListener(ProgressWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With instantBack set, history is skipped and the fragment closes at once.
        if (fragment.instantBack) {
            fragment.finish();
        } else {
            if (fragment.getWebView().canGoBack()) {
                fragment.getWebView().goBack();
            } else {
                fragment.finish();
            }
        }
    }
}
