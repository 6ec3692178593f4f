/*
 * Hides the soft keyboard on any touch while the fragment's isInputmethodShowing flag, kept
 * current by KeyboardVisibilityListener, is set. Returning false leaves the touch to normal
 * handling.
 */
package com.baidu.nuomi.sale.qualification;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final QualificationAddFragment fragment;

    HideKeyboardTouchListener(QualificationAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isInputmethodShowing) {
            fragment.hideSoftInput();
        }
        return false;
    }
}
