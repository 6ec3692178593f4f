/*
 * Turns a search or go action, or a hardware Enter key, in the firm search box into a search on
 * FirmPerfSearchFragment. It records a stat event, reads and trims the fragment's mEditText, and
 * then calls doSearch, or shows a toast when nothing is left.
 */
package com.baidu.nuomi.sale.performance;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class FirmPerfSearchEditorListener implements TextView.OnEditorActionListener {

    final FirmPerfSearchFragment fragment;

    FirmPerfSearchEditorListener(final FirmPerfSearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action returns false, so the TextView applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Only the key-down of a hardware Enter runs the search; the key-up is consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            StatUtils.onEventSimpleRes(fragment.getActivity(),
                    R.string.event_id_zhuji_3_4,
                    R.string.event_lable_zhuji_mendian_sousuo_queding);
            // The text comes from the fragment's field rather than from v. Trimming means input
            // such as "   " counts as empty and never reaches doSearch.
            String text = this.fragment.mEditText.getText().toString().trim();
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
