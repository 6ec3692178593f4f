/*
 * Map tap handler that closes any marker info window the fragment's map is showing when the user
 * taps empty map area.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {

    final MerchantMapFragment fragment;

    MapClickListener(MerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng point) {
        // 点击地图使弹出的marker窗口消失
        fragment.mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi poi) {
        // POI taps are left alone: no window is hidden and false is reported.
        return false;
    }

}
