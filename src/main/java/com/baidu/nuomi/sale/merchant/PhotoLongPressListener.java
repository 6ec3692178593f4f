/*
 * Turns a long-press gesture into a call to the attacher's long-click listener, passing the view
 * held in mImageView. With no listener set, the gesture is dropped.
 */
package com.baidu.nuomi.sale.merchant;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PhotoLongPressListener extends GestureDetector.SimpleOnGestureListener {

    final PhotoViewAttacher attacher;

    PhotoLongPressListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (attacher.mLongClickListener != null) {
            attacher.mLongClickListener.onLongClick(attacher.mImageView.get());
        }
    }

}
