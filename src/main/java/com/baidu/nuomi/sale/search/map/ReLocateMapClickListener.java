/*
 * Map click handler for the relocate map: a tap on plain map area hides the map's info window, and
 * taps on points of interest are left alone.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class ReLocateMapClickListener implements BaiduMap.OnMapClickListener {
    final ReLocateMapFragment fragment;

    ReLocateMapClickListener(ReLocateMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng point) {
        this.fragment.mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // Returning false reports the point-of-interest click as not consumed.
        return false;
    }
}
