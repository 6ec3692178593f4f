/*
 * Runnable that the marker renderer submits to its single-thread executor, so both kinds of marker
 * drawing run off the caller's thread and one at a time.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.BaiduMap;

import java.util.List;

class MarkerRenderTask implements Runnable {

    final boolean bigMarkersOnly;
    final List merchants;
    final BaiduMap map;
    final MerchantMarkerRenderer renderer;

    MarkerRenderTask(MerchantMarkerRenderer renderer, boolean bigMarkersOnly, List merchants, BaiduMap map) {
        this.renderer = renderer;
        this.bigMarkersOnly = bigMarkersOnly;
        this.merchants = merchants;
        this.map = map;
    }

    @Override
    public void run() {
        // The flag picks a full redraw of every marker, or an in-place swap of icons for markers
        // that must grow or shrink.
        if(!bigMarkersOnly) {
            renderer.renderMarkers(merchants, map);
        } else {
            renderer.updateBigMarkers(merchants, map);
        }
    }
}
