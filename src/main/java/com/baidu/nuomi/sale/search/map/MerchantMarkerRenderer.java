/*
 * Draws merchant markers on the map and remembers them so their icons can be swapped later. Every
 * render call becomes a task on one background thread. A full redraw gives the first 20 merchants
 * big icons and the rest small ones, and records each marker's options and overlay at matching
 * indexes. A later update walks a visible subset and replaces only the markers whose size must
 * change, found by zIndex. renderSingle draws one marker outside that bookkeeping.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MerchantMarkerRenderer {

    /**
     * A single-thread executor, so a redraw and an update never run at the same time against the
     * two tracking lists.
     */
    private ExecutorService executor;
    private WeakReference<Context> contextRef;
    /**
     * pendingOptions and overlays are parallel: index i in one belongs to index i in the other,
     * and refreshMarker depends on this.
     */
    private List<MarkerOptions> pendingOptions = new ArrayList<MarkerOptions>();
    private List<Overlay> overlays = new ArrayList<Overlay>();

    /**
     * True only while a redraw or update task is running on the executor thread.
     */
    private boolean rendering;

    public MerchantMarkerRenderer(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    public void render(final List<MerchantInfo> merchants, final BaiduMap map,
            final boolean onlyBigMarkers) {
        ensureExecutor();

        executor.submit(new MarkerRenderTask(this, onlyBigMarkers, merchants, map));
    }

    public void shutdown() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    /**
     * Also recreates the executor after shutdown, since a shut-down executor would reject new
     * tasks.
     */
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    void renderMarkers(List<MerchantInfo> merchantInfos, BaiduMap baiduMap) {
        rendering = true;

        // Both tracking lists are emptied before drawing, so they only describe the current
        // redraw. The map overlays themselves were already cleared by the manager.
        pendingOptions.clear();
        overlays.clear();

        for (int i = 0; i < merchantInfos.size(); i++) {
            MerchantInfo info = merchantInfos.get(i);
            Log.i("Map", info.toString());

            MarkerOptions merchantMarker = null;
            // 前20个商家使用大图标
            if (i < 20) {
                // The big flag is stored on the merchant so updateBigMarkers can tell which
                // markers already have the right size.
                info.isBigMarker = true;
                merchantMarker = buildBigMarkerOptions(contextRef.get(), info);
            } else {
                info.isBigMarker = false;
                merchantMarker = buildSmallMarkerOptions(info);
            }

            // zIndex counts down from the list size: with 30 merchants the first gets 30 and the
            // last gets 1. Earlier merchants are therefore drawn above later ones, and each value
            // is unique within the redraw.
            info.zIndex = (merchantInfos.size() - i);
            merchantMarker.zIndex(info.zIndex);
            pendingOptions.add(merchantMarker);

            Overlay markerOverlay = baiduMap.addOverlay(merchantMarker);
            overlays.add(markerOverlay);
        }

        rendering = false;
    }

    /**
     * Runs on the caller's thread and does not add to the tracking lists, so updateBigMarkers
     * cannot refresh this marker.
     */
    public void renderSingle(MerchantInfo merchantInfo, BaiduMap baiduMap,
            boolean useBigMarker, MarkerIconFactory.RouteEndpoints endpoints) {

        MarkerOptions merchantMarker = buildRouteOptions(contextRef.get(), merchantInfo,
                useBigMarker, endpoints);

        baiduMap.addOverlay(merchantMarker);
    }

    /**
     * Makes the first 20 entries of the given list big and the rest small, touching only markers
     * whose flag changes. For example, with 25 visible merchants, index 3 that was small is
     * redrawn big, index 22 that was big is redrawn small, and unchanged ones are skipped.
     */
    final void updateBigMarkers(List<MerchantInfo> merchantInfos,
            BaiduMap baiduMap) {
        rendering = true;

        for (int i = 0; i < merchantInfos.size(); i++) {
            MerchantInfo info = merchantInfos.get(i);
            Log.i("Map", info.toString());

            if (i < 20) {
                if (info.isBigMarker) {
                    continue;
                } else {
                    info.isBigMarker = true;
                }
            } else {
                if (info.isBigMarker) {
                    info.isBigMarker = false;
                } else {
                    continue;
                }
            }

            refreshMarker(info, null, baiduMap);
        }

        rendering = false;
    }

    /**
     * Finds the stored options whose zIndex equals the merchant's, removes the old overlay, sets
     * the new icon, and adds the marker again at the same index. If no zIndex matches, the map is
     * left as it is.
     */
    private void refreshMarker(MerchantInfo info, MarkerOptions option, BaiduMap baiduMap) {
        for (int i = 0; i < pendingOptions.size(); i++) {
            if (info.zIndex != pendingOptions.get(i).getZIndex()) {
                continue;
            }

            MarkerOptions mo = pendingOptions.get(i);
            overlays.get(i).remove();

            if (info.isBigMarker) {
                mo.icon(MarkerIconFactory.createMarkerIcon(contextRef.get(), info.source, info
                        .getTurnoverLevel(), info.todayDeal != null));
            } else {
                mo.icon(MarkerIconFactory.getDefaultMarkerIcon());
            }

            Overlay newOverlay = baiduMap.addOverlay(mo);
            overlays.set(i, newOverlay);

            break;
        }
    }

    /**
     * The merchant is attached to the marker in a Bundle under merchant_marker_info, so click
     * handlers can read it back from the marker.
     */
    private MarkerOptions buildOptionsWithIcon(MerchantInfo info, BitmapDescriptor icon) {
        Bundle b1 = new Bundle();
        b1.putSerializable("merchant_marker_info", info);
        MarkerOptions mo = new MarkerOptions().icon(icon)
                .position(new LatLng(info.lat, info.lng)).extraInfo(b1);
        return mo;
    }

    private MarkerOptions buildBigMarkerOptions(Context c, MerchantInfo info) {
        return buildOptionsWithIcon(
                info,
                MarkerIconFactory.createMarkerIcon(c, info.source, info.getTurnoverLevel(),
                        info.todayDeal != null));
    }

    private MarkerOptions buildSmallMarkerOptions(MerchantInfo info) {
        return buildOptionsWithIcon(info, MarkerIconFactory.getDefaultMarkerIcon());
    }

    private MarkerOptions buildRouteOptions(Context c, MerchantInfo info, boolean useBigMarker,
            MarkerIconFactory.RouteEndpoints endpoints) {
        return buildOptionsWithIcon(
                info,
                MarkerIconFactory.createMerchantMarker(c, info.source, info.getTurnoverLevel(),
                        info.firmName, info.todayDeal != null, useBigMarker, endpoints));
    }

    public boolean isRendering() {
        return rendering;
    }
}
