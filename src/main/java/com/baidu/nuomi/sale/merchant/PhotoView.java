/*
 * An ImageView whose drawing matrix is owned by a PhotoViewAttacher. Scale type, drawable and size
 * changes are forwarded to it so it refits the image, and the bound setters narrow the area the
 * image must keep covered.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that can be dragged and pinched, kept over the crop bounds. */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super so the view itself always draws with a matrix. The override below
        // sends any later scale type to the attacher instead.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // ImageView's constructor can call these overrides before attacher is assigned, so a null
        // attacher is skipped.
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        // The attacher owns the touch listener, so the long-click listener is kept there rather
        // than on the view.
        attacher.mLongClickListener = listener;
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    public void setLeftBound(float left) {
        // NaN leaves an edge unchanged, so each setter moves only its own edge.
        attacher.setBounds(left, Float.NaN, Float.NaN, Float.NaN);
    }

    public void setRightBound(float right) {
        attacher.setBounds(Float.NaN, Float.NaN, right, Float.NaN);
    }

    public void setTopBound(float top) {
        attacher.setBounds(Float.NaN, top, Float.NaN, Float.NaN);
    }

    public void setBottomBound(float bottom) {
        attacher.setBounds(Float.NaN, Float.NaN, Float.NaN, bottom);
    }
}
