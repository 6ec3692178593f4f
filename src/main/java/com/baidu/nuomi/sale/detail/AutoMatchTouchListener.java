/*
 * Sets the fragment's isAutoMatchBiz to 1 on any touch, and returns false so the touch is not
 * consumed and the view still handles it normally.
 */
package com.baidu.nuomi.sale.detail;

import android.view.MotionEvent;
import android.view.View;

class AutoMatchTouchListener implements View.OnTouchListener {
    final CreateOrEditFragment fragment;

    AutoMatchTouchListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.isAutoMatchBiz != 1) {
            fragment.isAutoMatchBiz = 1;
        }
        return false;
    }
}
