/*
 * Hides the soft keyboard on any touch while the fragment's flag says it is showing. It returns
 * false so the touch still reaches the view's own handling.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.MotionEvent;
import android.view.View;

class TouchHideKeyboardListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isInputmethodShowing)
            fragment.hideSoftInput();
        return false;
    }

    final VisitShopInsideFragment fragment;

    TouchHideKeyboardListener(VisitShopInsideFragment fragment) {
        this.fragment = fragment;
    }
}
