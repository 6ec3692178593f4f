/*
 * Of the three map callbacks, only the start of a move does anything.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/**
 * Hides the merchant's info window while the single-merchant map moves.
 */
class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final SingleMerchantMapFragment fragment;

    MapStatusChangeListener(SingleMerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
        // onMapStatusChangeFinish is empty, so the window is not shown again when the move ends.
        fragment.mBaiduMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
}
