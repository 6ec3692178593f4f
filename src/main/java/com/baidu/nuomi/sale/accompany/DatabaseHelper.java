package com.baidu.nuomi.sale.accompany;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search field: when the user deletes the last character, the search is left and the
 * surrounding firms are loaded again.
 */
class DatabaseHelper implements TextWatcher {
    final AccompanyCreateFragment fragment;

    DatabaseHelper(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0 && before > 0) {
            fragment.mSearchEditText.post(new SearchRefreshRunnable(fragment));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
