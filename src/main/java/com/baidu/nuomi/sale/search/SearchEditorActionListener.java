/*
 * Handles the editor action of the search field. An IME search or go action, or a hardware Enter
 * key, reads the fragment's trimmed input. Empty input shows a tip toast; any other input is
 * handed to the fragment's doSearch.
 */
package com.baidu.nuomi.sale.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.UiUtils;

/**
 * 搜索输入项的回车监听
 * 
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final NearStoreFragment fragment;

    SearchEditorActionListener(NearStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Any other action returns false, so the default editor handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // 获取edittext里面用户输入的内容
            String text = fragment.mEditText.getText().toString().trim();
            // Trimming first means input made only of spaces counts as empty; for example "  "
            // shows the tip instead of starting a search.
            if (TextUtils.isEmpty(text)) {
                // edittext没内容，弹出提示
                UiUtils.showToastById(R.string.search_empty_edittext_tip);
            } else if (!TextUtils.isEmpty(text)) {
                fragment.doSearch(text);
            }
            return true;
        }
        return false;
    }
}
