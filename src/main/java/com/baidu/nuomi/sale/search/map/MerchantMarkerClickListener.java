/*
 * Marker click handler used for a single clickable merchant marker. It asks the manager to open
 * transit directions from the stored origin to the merchant.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MerchantMarkerClickListener implements BaiduMap.OnMarkerClickListener {

    final MerchantMarkerManager manager;
    final MarkerIconFactory.RouteEndpoints endpoints;
    final MerchantInfo merchant;

    MerchantMarkerClickListener(MerchantMarkerManager manager, MarkerIconFactory.RouteEndpoints endpoints,
            MerchantInfo merchant) {
        super();
        this.manager = manager;
        this.endpoints = endpoints;
        this.merchant = merchant;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        manager.logger.debug("SingleMerchant onMarkerClick...");
        // The context is held weakly and may already be gone; navigateToMerchant returns quietly
        // when it is null.
        manager.navigateToMerchant(manager.contextRef.get(), endpoints,
                merchant.firmName);

        // Returning true consumes the click.
        return true;
    }
}
