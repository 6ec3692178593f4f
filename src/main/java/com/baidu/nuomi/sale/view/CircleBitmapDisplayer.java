/*
 * Draws a loaded image as a circle, optionally ringed by a white border, for the Universal Image
 * Loader. display wraps each bitmap in a CircleDrawable and hands it to the image view wrapper.
 * CircleDrawable paints the bitmap through a clamped BitmapShader whose matrix is rebuilt in
 * onBoundsChange, scaling the bitmap to cover the inner rectangle and offsetting it by the border
 * width. draw then fills a circle of circleRadius and strokes the border circle over it.
 */
package com.baidu.nuomi.sale.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Displays bitmap in the circle view.
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    /**
     * Border stroke width in pixels; the constructor turns negative input into 0, and 0 means no
     * ring is drawn.
     */
    protected final int borderWidth;

    public CircleBitmapDisplayer(int strokeWidth) {
        this.borderWidth = strokeWidth < 0 ? 0 : strokeWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Only an ImageViewAware is accepted; any other ImageAware raises IllegalArgumentException
        // instead of receiving the drawable.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new CircleDrawable(bitmap, borderWidth));
    }

    /**
     * 用圆形图片显示
     */
    public static class CircleDrawable extends Drawable {
        /**
         * Bitmap area shrunk by the border width on every side; the shader is scaled to cover it
         * and the inner circle fits inside it.
         */
        private final RectF innerRect = new RectF();
        private final RectF bitmapRect = new RectF();
        private final Paint bitmapPaint = new Paint();
        private final Paint borderPaint = new Paint();
        private final Matrix matrix = new Matrix();

        private int bitmapWidth = 0;
        private int bitmapHeight = 0;
        private final float borderWidth;

        private final BitmapShader shader;
        private final float borderRadius;
        private final float circleRadius;

        /**
         * Both radii are computed once from the bitmap size. Example: a 100x80 bitmap with stroke
         * 4 gives innerRect 4,4 to 96,76 (92x72), so circleRadius is min(36, 46) = 36 and
         * borderRadius is min((80-4)/2, (100-4)/2) = 38, which centres the stroke half a stroke
         * inside the bitmap's short edge.
         */
        public CircleDrawable(Bitmap bitmap, int strokeWidth) {
            if (bitmap != null) {
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
            }
            borderWidth = strokeWidth;

            shader = new BitmapShader(bitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
            
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setShader(shader);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStrokeWidth(borderWidth);

            bitmapRect.set(0,0,bitmapWidth,bitmapHeight);
            innerRect.set(strokeWidth,strokeWidth,bitmapWidth - strokeWidth,bitmapHeight - strokeWidth);

            // 边线半径
            borderRadius = Math.min((bitmapRect.height() - borderWidth) / 2, (bitmapRect.width() - borderWidth) / 2);
            circleRadius  = Math.min(innerRect.height()/2,innerRect.width()/2);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            updateShaderMatrix();
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawing uses fixed coordinates from the bitmap size, not getBounds(). The centre is
            // half the shorter side: 80 gives 40.
            int startX = Math.min(bitmapWidth, bitmapHeight)/2;
            int startY = Math.min(bitmapWidth, bitmapHeight)/2;
            // The bitmap circle is painted first so the border stroke lands on top of its edge.
            canvas.drawCircle(startX,startY,circleRadius,bitmapPaint);
            if(borderWidth != 0){
                canvas.drawCircle(startX, startY, borderRadius, borderPaint);
            }
        }

        /**
         * The shorter bitmap side plus a border on each side, e.g. 80 + 2*4 = 88 for a 100x80
         * bitmap with stroke 4; height returns the same value, so the drawable reports a square.
         */
        @Override
        public int getIntrinsicWidth() {
            return (int) (Math.min(bitmapWidth, bitmapHeight) + borderWidth * 2);
        }

        @Override
        public int getIntrinsicHeight() {
            return getIntrinsicWidth();
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the colour filter reach only the bitmap paint, so the white border is
            // unaffected.
            bitmapPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            bitmapPaint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle are left undrawn.
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * 更新着色器的矩阵
         */
        private void updateShaderMatrix(){
            float scale;
            float dx = 0;
            float dy = 0;

            // Reset to identity first, since every bounds change rebuilds the matrix from scratch.
            matrix.set(null);
            // Centre-crop: if the bitmap is relatively wider than innerRect, scale by height and
            // centre horizontally, else scale by width and centre vertically. Example: 100x80 into
            // 92x72 compares 7200 with 7360, takes the else branch, scale 0.92, dy = (72 - 73.6) /
            // 2 = -0.8.
            if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
                scale = innerRect.height() / (float) bitmapHeight;
                dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
            } else {
                scale = innerRect.width() / (float) bitmapWidth;
                dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
            }

            matrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels and shifted by the border width; continuing the
            // example, (int)(-0.8 + 0.5) is 0, so both offsets end up as 4.
            matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
            shader.setLocalMatrix(matrix);
        }
    }
}
