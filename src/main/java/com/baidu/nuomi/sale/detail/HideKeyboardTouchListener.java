/*
 * Hides the soft keyboard on any touch while the fragment's flag says it is showing.
 */
package com.baidu.nuomi.sale.detail;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener{

    final CreateOrEditFragment fragment;

    HideKeyboardTouchListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isInputmethodShowing) {
            fragment.hideSoftInput();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
