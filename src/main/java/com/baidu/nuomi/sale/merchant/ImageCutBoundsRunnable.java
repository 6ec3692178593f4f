/*
 * Copies the four edges of the viewfinder's rectangle into the matching bounds of the image view.
 * A null rectangle leaves the existing bounds unchanged.
 */
package com.baidu.nuomi.sale.merchant;

import android.graphics.Rect;

class ImageCutBoundsRunnable implements Runnable {

    final ImageCutFragment fragment;

    ImageCutBoundsRunnable(ImageCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Rect rect = fragment.viewfinderView.getRect();
        if (rect != null) {
            fragment.mImage.setLeftBound(rect.left);
            fragment.mImage.setRightBound(rect.right);
            fragment.mImage.setTopBound(rect.top);
            fragment.mImage.setBottomBound(rect.bottom);
        }
    }


}
