// Stand-in for the Baidu map SDK's map view: no map tiles can be had here, so it draws a plain
// background with the markers, the user's position and the info window where the projection
// puts them. A tap on a marker goes to the marker listener, any other tap to the map listener; a
// drag pans the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean laidOut;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This and onPause are empty, while the Baidu MapView resumes and pauses its rendering with
     * them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Redraws on the view's own thread: overlays may be added from any thread. */
    void refresh() {
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });
    }

    void notifyLoaded() {
        if (laidOut && map.loadedCallback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.loadedCallback.onMapLoaded();
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null && window.view != null) {
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int x = p.x - w / 2;
            int y = p.y + window.yOffset - h;
            window.view.layout(x, y, x + w, y + h);
        }
        if (!laidOut && getWidth() > 0) {
            laidOut = true;
            notifyLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : markersByZ()) {
            drawAt(canvas, marker.icon, marker.position == null ? null
                    : map.getProjection().toScreenLocation(marker.position), 0);
        }
        // Only a dot or the configured bitmap is drawn; accuracy, direction and the
        // configuration's mode are ignored, whereas the Baidu map shows an accuracy circle.
        if (map.myLocationEnabled && map.locationData != null) {
            Point p = map.getProjection().toScreenLocation(
                    new com.baidu.mapapi.model.LatLng(map.locationData.latitude, map.locationData.longitude));
            if (map.locationConfiguration != null && map.locationConfiguration.marker != null) {
                drawAt(canvas, map.locationConfiguration.marker, p, 0);
            } else {
                paint.setColor(Color.BLUE);
                canvas.drawCircle(p.x, p.y, 8, paint);
            }
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.bitmap != null) {
            drawAt(canvas, window.bitmap, map.getProjection().toScreenLocation(window.position), window.yOffset);
        }
    }

    private void drawAt(Canvas canvas, BitmapDescriptor descriptor, Point p, int yOffset) {
        if (descriptor == null || descriptor.bitmap == null || p == null) {
            return;
        }
        Bitmap b = descriptor.bitmap;
        canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y + yOffset - b.getHeight(), null);
    }

    private List<Marker> markersByZ() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        return markers;
    }

    /**
     * Gestures come down to tap and drag: a drag pans only once the finger lifts, and there is no
     * pinch or double-tap zoom as in the Baidu map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (Math.hypot(x - downX, y - downY) > 10) {
            // a drag pans the map: the point under the finger follows it
            Point center = map.getProjection().toScreenLocation(map.getMapStatus().target);
            map.animateMapStatus(MapStatusUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(
                    new Point(center.x - (int) (x - downX), center.y - (int) (y - downY)))));
            return true;
        }
        InfoWindow window = map.infoWindow;
        if (window != null && window.bitmap != null && window.listener != null
                && hit(window.bitmap, map.getProjection().toScreenLocation(window.position), window.yOffset, x, y)) {
            window.listener.onInfoWindowClick();
            return true;
        }
        List<Marker> markers = markersByZ();
        Collections.reverse(markers);
        for (Marker marker : markers) {
            if (marker.position != null
                    && hit(marker.icon, map.getProjection().toScreenLocation(marker.position), 0, x, y)) {
                if (map.markerClickListener != null) {
                    map.markerClickListener.onMarkerClick(marker);
                }
                return true;
            }
        }
        if (map.mapClickListener != null) {
            map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point(x, y)));
        }
        return true;
    }

    private static boolean hit(BitmapDescriptor descriptor, Point p, int yOffset, int x, int y) {
        int w = descriptor != null && descriptor.bitmap != null ? descriptor.bitmap.getWidth() : 20;
        int h = descriptor != null && descriptor.bitmap != null ? descriptor.bitmap.getHeight() : 20;
        return x >= p.x - w / 2 && x <= p.x + w / 2 && y >= p.y + yOffset - h && y <= p.y + yOffset;
    }
}
