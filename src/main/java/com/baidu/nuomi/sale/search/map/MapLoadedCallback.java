/*
 * Map-loaded callback that SingleMerchantMapFragment registers on its BaiduMap; finishing the map
 * load triggers no action here.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
    final SingleMerchantMapFragment fragment;
    
    MapLoadedCallback(SingleMerchantMapFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onMapLoaded() {

    }

}
