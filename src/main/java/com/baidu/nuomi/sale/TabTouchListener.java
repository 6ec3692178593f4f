/*
 * Dismisses the store fragment's popup text on any touch of the guide container, returning false
 * so the touch is not consumed.
 */
package com.baidu.nuomi.sale;

import android.view.MotionEvent;
import android.view.View;

class TabTouchListener implements View.OnTouchListener {
    final TabSwitchListener tabSwitchListener;

    TabTouchListener(TabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        tabSwitchListener.activity.mNearStoreFragment.dismissPopText();
        return false;
    }
}
