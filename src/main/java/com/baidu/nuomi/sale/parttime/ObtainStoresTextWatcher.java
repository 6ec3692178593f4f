/*
 * Filters the store list as the user types, passing the full current text on every change; the
 * before and after hooks do nothing.
 */
package com.baidu.nuomi.sale.parttime;

import android.text.Editable;
import android.text.TextWatcher;

class ObtainStoresTextWatcher implements TextWatcher {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresTextWatcher(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    // 监听输入框来过滤数据
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filterData(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
