/*
 * Refilters the fragment's list on every text change, using the raw, untrimmed text, so each
 * keystroke starts a new sort task.
 */
package com.baidu.nuomi.sale.biz.base;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final BaseSortListFragment fragment;

    SearchTextWatcher(BaseSortListFragment fragment) {
        this.fragment = fragment;
    }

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
