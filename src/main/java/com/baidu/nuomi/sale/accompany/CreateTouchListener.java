/*
 * On any touch, moves focus to the touched view and returns false, so the view's own touch
 * handling still runs.
 */
package com.baidu.nuomi.sale.accompany;

import android.view.MotionEvent;
import android.view.View;

class CreateTouchListener implements View.OnTouchListener {
    final AccompanyCreateFragment fragment;

    CreateTouchListener(AccompanyCreateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocusFromTouch();
        return false;
    }
}
