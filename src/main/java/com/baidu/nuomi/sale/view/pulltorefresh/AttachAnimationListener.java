/*
 * Restarts the owning RotatePullHeader's endless spin on its arrow image each time the watched
 * view is attached to a window; detaching does nothing.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;

class AttachAnimationListener implements View.OnAttachStateChangeListener {

    final RotatePullHeader rotateHeader;

    AttachAnimationListener(RotatePullHeader rotateHeader) {
        this.rotateHeader = rotateHeader;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        rotateHeader.arrowImage.startAnimation(rotateHeader.rotateAnimation);
    }

}
