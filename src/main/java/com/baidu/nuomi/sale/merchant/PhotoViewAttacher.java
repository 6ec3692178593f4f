/*
 * Pans and zooms one ImageView through three matrices. baseMatrix fits the drawable to the view,
 * suppMatrix holds the user's drags and pinches, and drawMatrix is their product handed to the
 * view. Touches go to a long-press detector and a drag-scale detector, whose callbacks change
 * suppMatrix and call apply. apply shifts suppMatrix so the image covers the bounds, then draws.
 * update resets the fit and clears suppMatrix. The view is held weakly, so each path stops if the
 * view is gone.
 */
package com.baidu.nuomi.sale.merchant;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Lets an image be dragged and pinched inside its view. The image may not be moved or shrunk so
 * far that it leaves the crop bounds (the whole view while no bounds are set) uncovered.
 */
public class PhotoViewAttacher implements View.OnTouchListener, TouchGestureDetector.TouchGestureListener {
    /**
     * The upper limit for suppMatrix's scale, relative to the base fit. The lower limit, set in
     * onScale, is 1.
     */
    private static final float MAX_SCALE = 4f;
    final WeakReference<ImageView> mImageView;
    View.OnLongClickListener mLongClickListener;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final TouchGestureDetector dragScaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * A NaN edge means no bound there; apply then uses the view's own edge.
     */
    private final RectF bounds = new RectF(Float.NaN, Float.NaN, Float.NaN, Float.NaN);

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = new WeakReference<ImageView>(imageView);
        imageView.setOnTouchListener(this);
        dragScaleDetector = TouchGestureDetector.create(imageView.getContext(), this);
        gestureDetector = new GestureDetector(imageView.getContext(), new PhotoLongPressListener(this));
    }

    void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        update();
    }

    /** Edges of the area the image must keep covered, in view coordinates. */
    void setBounds(float left, float top, float right, float bottom) {
        // Each NaN argument keeps the current edge. For example, setBounds(NaN, 50, NaN, NaN)
        // moves only the top, to 50.
        bounds.set(Float.isNaN(left) ? bounds.left : left, Float.isNaN(top) ? bounds.top : top,
                Float.isNaN(right) ? bounds.right : right, Float.isNaN(bottom) ? bounds.bottom : bottom);
        apply();
    }

    /** Fits the drawable to the view by the scale type and forgets any drag or pinch. */
    void update() {
        ImageView view = mImageView.get();
        Drawable drawable = view == null ? null : view.getDrawable();
        // With no drawable, or before layout gives a width, there is nothing to fit and the
        // matrices stay as they were.
        if (drawable == null || view.getWidth() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, view.getWidth(), view.getHeight());
        baseMatrix.reset();
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // The larger ratio fills both sides. For example, a 200x100 drawable in a 100x100 view
            // scales by max(0.5, 1) = 1 and shifts by (100 - 200) / 2 = -50 to centre the
            // overflow.
            float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2);
        } else {
            // Every other scale type fits the whole drawable, centred.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // suppMatrix is cleared, so any drag or zoom is lost on a refit.
        suppMatrix.reset();
        apply();
    }

    RectF getDisplayRect() {
        ImageView view = mImageView.get();
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // drawMatrix is reused as scratch space here; apply overwrites it again before drawing.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        dragScaleDetector.onTouchEvent(event);
        // Both detectors see every event, the long-press one first. Returning true keeps the rest
        // of the gesture coming here and skips the view's own touch handling.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // MSCALE_X is the current zoom, since only uniform scales and translations are put into
        // suppMatrix.
        float scale = values[Matrix.MSCALE_X] * scaleFactor;
        // A step outside the range is refused, not clamped. For example, at zoom 3.5 a factor of
        // 1.2 would give 4.2, so it is ignored and the zoom stays 3.5.
        if (scale >= 1f && scale <= MAX_SCALE) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            apply();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    /** Moves the image back over the bounds, then shows it with the current matrix. */
    private void apply() {
        ImageView view = mImageView.get();
        RectF rect = getDisplayRect();
        if (view == null || rect == null) {
            return;
        }
        // Missing bounds fall back to the view's edges: 0 to width and 0 to height.
        float left = Float.isNaN(bounds.left) ? 0 : bounds.left;
        float top = Float.isNaN(bounds.top) ? 0 : bounds.top;
        float right = Float.isNaN(bounds.right) ? view.getWidth() : bounds.right;
        float bottom = Float.isNaN(bounds.bottom) ? view.getHeight() : bounds.bottom;
        // The shift is posted into suppMatrix itself, so the corrected position carries into later
        // drags.
        suppMatrix.postTranslate(correction(rect.left, rect.right, left, right),
                correction(rect.top, rect.bottom, top, bottom));
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setImageMatrix(drawMatrix);
    }

    /** The shift that centres a side narrower than the bounds, or closes a gap at either edge. */
    private static float correction(float start, float end, float boundStart, float boundEnd) {
        // An image no wider than the bounds is centred. With bounds 0 to 100, an image at 10 to 90
        // gives (0 + 100 - 10 - 90) / 2 = 0, and one at 0 to 80 gives 10.
        if (end - start <= boundEnd - boundStart) {
            return (boundStart + boundEnd - start - end) / 2;
        } else if (start > boundStart) {
            // A wider image starting inside the bound is pulled back. For example, 20 to 220
            // within 0 to 100 shifts by -20.
            return boundStart - start;
        } else if (end < boundEnd) {
            // A wider image ending short is pushed forward. For example, -150 to 50 within 0 to
            // 100 shifts by 50.
            return boundEnd - end;
        }
        // A wider image already covering both edges needs no shift.
        return 0;
    }
}
