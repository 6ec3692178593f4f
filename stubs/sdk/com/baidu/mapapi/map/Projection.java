// Stand-in for the Baidu map SDK: maps points to screen positions and back with Web Mercator
// (256-pixel tiles), around the map's current centre and zoom and the view's centre pixel.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status.zoom);
        double x = (mercatorX(point.longitude) - mercatorX(status.target.longitude)) * scale;
        double y = (mercatorY(point.latitude) - mercatorY(status.target.latitude)) * scale;
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + x),
                (int) Math.round(map.view.getHeight() / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double scale = scale(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale;
        double y = mercatorY(status.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale;
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    private static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
