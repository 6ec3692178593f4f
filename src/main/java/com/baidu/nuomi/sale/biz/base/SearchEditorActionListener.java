/*
 * Treats the Search or Go keyboard action, or an Enter key event, as a submit and just closes the
 * keyboard.
 */
package com.baidu.nuomi.sale.biz.base;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final BaseSortListFragment fragment;

    SearchEditorActionListener(BaseSortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Filtering already happens on every keystroke, so a submit only hides the keyboard and
        // consumes the event; other actions return false to keep default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.hideSoftInput();
            return true;
        }
        return false;
    }
}
