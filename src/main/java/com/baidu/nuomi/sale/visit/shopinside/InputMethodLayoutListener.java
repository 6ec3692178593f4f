/*
 * On every global layout pass, it records in the fragment whether the soft keyboard counts as
 * showing. It compares the gap between the root view's height and this view's height with a third
 * of the screen height.
 */
package com.baidu.nuomi.sale.visit.shopinside;

import android.view.View;
import android.view.ViewTreeObserver;

class InputMethodLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public void onGlobalLayout() {
        // With heightPixels 1920 the threshold is 640, so an offset of 800 sets the flag and 0
        // clears it. Without an activity the flag is false.
        int offset = rootView.getRootView().getHeight() - rootView.getHeight();
        fragment.isInputmethodShowing = (fragment.getActivity() != null
                && fragment.getActivity().getResources() != null
                && fragment.getActivity().getResources().getDisplayMetrics() != null && offset > fragment.getActivity()
                .getResources().getDisplayMetrics().heightPixels / 3);
    }

    final VisitShopInsideFragment fragment;
    final View rootView;

    InputMethodLayoutListener(VisitShopInsideFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }
}
