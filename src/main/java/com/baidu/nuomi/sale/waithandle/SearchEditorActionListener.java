/*
 * Turns a Go or Search IME action, or a hardware Enter key, into a search on the fragment using
 * the trimmed text of its edit field, and consumes each of these actions.
 */
package com.baidu.nuomi.sale.waithandle;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final BusinessOpportunitiesSearchFragment fragment;

    SearchEditorActionListener(BusinessOpportunitiesSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO // 2
                || actionId == EditorInfo.IME_ACTION_SEARCH // 3
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }

            // Reads the fragment's field directly, so onViewCreated must already have run; because
            // of the trim, input of only spaces counts as empty.
            String keyword = fragment.mEditText.getText().toString().trim();

            // An empty keyword shows a toast and still returns true, so the action is consumed
            // without searching.
            if (TextUtils.isEmpty(keyword)) {
                UiUtils.showToastById(R.string.search_empty_edittext_tip);
                return true;
            }

            fragment.doSearch(keyword);
            return true;
        }
        // Any other action returns false, leaving it to the default editor handling.
        return false;
    }
}
