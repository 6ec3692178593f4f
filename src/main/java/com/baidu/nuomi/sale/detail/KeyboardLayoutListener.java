/*
 * Tracks whether the soft keyboard is up by comparing the root view's height with this view's
 * height on each layout pass, and stores the flag on the fragment.
 */
package com.baidu.nuomi.sale.detail;

import android.view.View;
import android.view.ViewTreeObserver;

//监听键盘的弹出与否
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final CreateOrEditFragment fragment;
    final View rootView;

    KeyboardLayoutListener(CreateOrEditFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        // A gap above a third of the screen counts as the keyboard showing. For a 1920 px screen,
        // a gap of 800 beats 640 and gives true. A missing activity, resources or metrics gives
        // false.
        if (fragment.getActivity() != null &&
                fragment.getActivity().getResources() != null &&
                fragment.getActivity().getResources().getDisplayMetrics() != null &&
                heightDiff > fragment.getActivity().getResources().getDisplayMetrics().heightPixels / 3) {
            fragment.isInputmethodShowing = true;
        } else {
            fragment.isInputmethodShowing = false;
        }
    }
}
