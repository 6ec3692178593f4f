/*
 * Runs a firm search from the search box when the keyboard's search or go action fires, or a
 * hardware Enter is pressed. It switches the fragment's list request to the search path, then
 * either shows an empty-input tip or shows the search list.
 */
package com.baidu.nuomi.sale.accompany;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AccompanyCreateFragment fragment;

    SearchEditorActionListener(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        // && binds tighter than ||, so the test reads: search action, or go action, or (event
        // present and its key is Enter).
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO || event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // 搜索请求
            fragment.changeRequestUrl("/tapi/tuan/out/sale/manager/search");
            // trim() makes whitespace-only input count as empty.
            if (TextUtils.isEmpty(fragment.mSearchEditText.getText().toString().trim())) {
                UiUtils.showToastById(R.string.search_empty_edittext_tip);
            } else {
                fragment.showSearchList();
            }
            // Returns true for handled actions to consume them; any other action returns false so
            // default editor handling continues.
            ret = true;
        }
        return ret;
    }
}
