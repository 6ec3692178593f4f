/*
 * Chooses the image view's scale type by comparing the view's width-to-height ratio with the
 * source bitmap's. Nothing changes when no bitmap is loaded.
 */
package com.baidu.nuomi.sale.merchant;

import android.widget.ImageView;

class ImageCutScaleRunnable implements Runnable {

    final ImageCutFragment fragment;

    ImageCutScaleRunnable(ImageCutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mSrcBitmap != null) {
            // Before layout the view reports zero size, which gives Infinity or NaN here; both
            // fail the test below and select CENTER_CROP.
            float srcScale = fragment.mImage.getWidth() * 1.0f / fragment.mImage.getHeight();
            float scale = fragment.mSrcBitmap.getWidth() * 1.0f / fragment.mSrcBitmap.getHeight();
            // Example: a 1080x1920 view (0.5625) and a 4000x3000 bitmap (1.333) give FIT_CENTER. A
            // view wider in proportion than the bitmap gives CENTER_CROP.
            if (srcScale < scale) {
                fragment.mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                fragment.mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }


}
