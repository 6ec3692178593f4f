/*
 * Draws a mask of the resource color viewfinder_mask above and below a full-width horizontal frame
 * that is centred vertically, leaving that frame band uncovered. The frame height is the view
 * width divided by the ratio set through setRatio, and getRect reports the same band in view
 * coordinates.
 */
package com.baidu.nuomi.sale.merchant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.nuomi.sale.R;

public final class FinderView extends View {

    boolean isFirst = true;
    private float ratio;
    private Rect rect;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, so positive values round to
     * the nearest pixel; 10 dip at density 3 gives 30.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置宽高比，width/height
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCover(canvas, ratio);
    }

    private void drawCover(Canvas canvas, float ratio) {
        // Nothing is drawn until a positive ratio is set, which also avoids dividing by zero.
        if (ratio <= 0) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(maskColor);
        // With width 1080, ratio 1.5 and height 1920, the frame is 720 high, so the bands are
        // 0..600 and 1320..1920.
        int frameHeight = (int) (width / ratio);
        canvas.drawRect(0, 0, width, (height - frameHeight) / 2, paint);
        canvas.drawRect(0, (height - frameHeight) / 2 + frameHeight, width, height, paint);
    }

    public Rect getRect() {
        // Computed once from the view size at the first call and cached after that.
        if (rect == null) {
            int width = getWidth();
            int height = getHeight();
            int frameHeight = (int) (width / ratio);
            rect = new Rect(0, (height - frameHeight) / 2, width, (height - frameHeight) / 2
                    + frameHeight);
        }
        return rect;
    }

    public void drawViewfinder() {
        invalidate();
    }

}
