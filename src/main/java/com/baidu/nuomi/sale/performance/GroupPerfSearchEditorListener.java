/*
 * Turns a search or go action, or a hardware Enter key, in the group search box into a search on
 * GroupPerfSearchFragment. It reads and trims the fragment's mEditText and then calls doSearch, or
 * shows a toast when nothing is left.
 */
package com.baidu.nuomi.sale.performance;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class GroupPerfSearchEditorListener implements TextView.OnEditorActionListener {

    final GroupPerfSearchFragment fragment;

    GroupPerfSearchEditorListener(final GroupPerfSearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The stat event is recorded on every call, before the action is checked, so key-ups and
        // other actions record it too.
        StatUtils.onEventSimpleRes(this.fragment.getActivity(),
                R.string.event_id_zhuji_3_4,
                R.string.event_lable_zhuji_tuandan_sousuo_queding);

        // Any other action returns false, so the TextView applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }

            // The text comes from the fragment's field rather than from v. Trimming means "   "
            // counts as empty.
            String text = fragment.mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                UiUtils.showToastById(R.string.search_empty_edittext_tip);
            } else {
                this.fragment.doSearch(text);
            }
            // True consumes the action even when only the empty-text toast was shown.
            return true;
        }

        return false;
    }
}
