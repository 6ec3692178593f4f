/*
 * Draws a translucent dark mask around CameraManager's framing rect. Inside it, the result bitmap
 * is drawn when set, otherwise green dots for the candidate points gathered since the last draw.
 * addPossibleResultPoint locks the list and calls postInvalidate, so it may be called off the UI
 * thread.
 */
package com.baidu.bainuo.component.context.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.bainuo.component.context.qrcode.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码页面的取景框：框外遮罩，框内画识别结果或候选点。
 */
public class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possiblePoints = new ArrayList<ResultPoint>();
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        // Nothing is drawn before CameraManager exists or knows the screen size.
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(Color.argb(0x60, 0, 0, 0));
        // Four rectangles cover the areas above, left of, right of and below the frame, leaving
        // the frame itself unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        if (resultBitmap != null) {
            // The bitmap is scaled into the frame, and candidate points are not drawn while a
            // result is shown.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            return;
        }
        paint.setColor(Color.GREEN);
        synchronized (possiblePoints) {
            for (ResultPoint point : possiblePoints) {
                // Point coordinates are offsets from the frame's top-left corner; each dot has
                // radius 4.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 4, paint);
            }
            // Cleared after drawing, so each point shows in only one frame.
            possiblePoints.clear();
        }
    }

    public void drawViewfinder() {
        // Clearing the bitmap brings back the candidate-point view.
        resultBitmap = null;
        invalidate();
    }

    public void drawResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possiblePoints) {
            possiblePoints.add(point);
        }
        postInvalidate();
    }
}
