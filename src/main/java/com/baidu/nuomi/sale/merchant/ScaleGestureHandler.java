/*
 * Forwards each step of a pinch from Android's ScaleGestureDetector to the listener of the
 * TouchGestureDetector it was built with, and drops any step whose factor is not a finite number.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.ScaleGestureDetector;

/** Hands a pinch on to the detector's listener as a scale about the pinch's focus. */
class ScaleGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {
    final TouchGestureDetector detector;

    ScaleGestureHandler(TouchGestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        float factor = scaleDetector.getScaleFactor();
        // Returning false leaves the step unhandled, so the detector keeps accumulating the span
        // until it gets a usable factor.
        if (Float.isNaN(factor) || Float.isInfinite(factor)) {
            return false;
        }
        detector.listener.onScale(factor, scaleDetector.getFocusX(), scaleDetector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
