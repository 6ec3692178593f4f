/*
 * On every global layout pass, recomputes the add fragment's isInputmethodShowing flag from how
 * much shorter the watched view is than its root view.
 */
package com.baidu.nuomi.sale.qualification;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final QualificationAddFragment fragment;
    final View rootView;

    KeyboardVisibilityListener(QualificationAddFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }
    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
        // The keyboard counts as shown when the gap exceeds a third of the screen height. For
        // example, on a 1920-pixel screen the gap must exceed 640. A missing activity, resources
        // or metrics gives false.
        fragment.isInputmethodShowing = (fragment.getActivity() != null && fragment.getActivity().getResources() != null && fragment.getActivity().getResources().getDisplayMetrics() != null && heightDiff > fragment.getActivity().getResources().getDisplayMetrics().heightPixels / 3) ? true : false;
    }
}
