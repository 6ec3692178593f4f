/*
 * Forwards a click on the back button to the owning NearStoreFragment's goBack and keeps no state
 * of its own.
 */
package com.baidu.nuomi.sale.search;

import android.view.View;

/**
 * 返回按钮点击事件监听器
 */
class SearchBackClickListener implements View.OnClickListener {
    final NearStoreFragment fragment;

    SearchBackClickListener(NearStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack();
    }
}
