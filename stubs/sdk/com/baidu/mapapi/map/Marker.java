// Stand-in for the Baidu map SDK: a marker that addOverlay put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        extraInfo = options.extraInfo;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }
}
