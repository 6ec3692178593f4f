/*
 * Keeps the merchant list for the map and hands drawing to a MerchantMarkerRenderer. showMerchants
 * replaces the list, drops entries without coordinates, scales the rest, and starts a full redraw.
 * updateVisibleMerchants, called after camera moves, narrows the list to those inside the screen
 * bounds and asks for big markers to be reassigned among them. showSingleMerchant draws one
 * merchant on its own and can make its marker open directions. clear stops the render thread;
 * isRendering lets callers avoid acting mid-draw.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MerchantMarkerManager {
    Logger logger = Logger.getLogger(MerchantMarkerManager.class);

    /**
     * The same list object the caller passed in; filtering and coordinate scaling change it in
     * place.
     */
    private List<MerchantInfo> merchants;
    /**
     * Reused between camera moves and refilled each time, so the renderer always sees the current
     * on-screen subset.
     */
    private List<MerchantInfo> visibleMerchants = new ArrayList<MerchantInfo>();

    private MerchantMarkerRenderer renderer;

    /**
     * Held weakly so the manager does not keep an activity alive; users must handle a null get().
     */
    WeakReference<Context> contextRef;

    protected MerchantMarkerManager(Context context) {
        contextRef = new WeakReference<Context>(context);

        renderer = new MerchantMarkerRenderer(context);
    }

    /**
     * Clears every overlay first, so markers from a previous result never mix with new ones. An
     * empty or null list shows a hint toast instead of drawing anything. A null map does nothing
     * at all, not even storing-based drawing.
     */
    public void showMerchants(final BaiduMap map, List<MerchantInfo> merchants) {
        this.merchants = merchants;

        if (map != null) {
            map.clear();

            if (this.merchants != null && this.merchants.size() > 0) {

                // 过滤坐标为空的商家，适配服务器返回的经纬度与百度地图的要求
                Iterator<MerchantInfo> iterator = this.merchants.iterator();
                // Removing through the iterator is what allows dropping entries during the loop
                // without a ConcurrentModificationException. Null entries are kept as they are.
                while (iterator != null && iterator.hasNext()) {
                    MerchantInfo merchantInfo = iterator.next();
                    if (merchantInfo != null) {
                        if (merchantInfo.lat == null || merchantInfo.lng == null) {
                            iterator.remove();
                        } else {
                            // The server sends coordinates scaled by 10^4, e.g. 399042 becomes
                            // 39.9042. The division mutates the objects, so a given list must pass
                            // through here only once.
                            merchantInfo.lat = merchantInfo.lat / 1e4;
                            merchantInfo.lng = merchantInfo.lng / 1e4;
                        }
                    }
                }

                if (renderer != null) {
                    // false selects the full redraw path, which assigns big markers to the first
                    // 20 entries in list order.
                    renderer.render(this.merchants, map, false);
                }
            } else {
                UiUtils.showToastById(R.string.merchant_map_search_empty_hint);
            }
        }
    }

    /**
     * Shows one merchant, scaling its coordinates in place as showMerchants does. A merchant with
     * null coordinates clears the map and draws nothing, without a toast. When clicks are enabled,
     * the marker carries route endpoints and a click listener that opens directions.
     */
    public void showSingleMerchant(final BaiduMap map, final MerchantInfo merchant,
            boolean useBigMarker, boolean enableClick) {
        if (map != null) {
            map.clear();

            if (merchant != null) {
                if (merchant.lat != null && merchant.lng != null) {
                    // 适配服务器返回的经纬度与百度地图的要求
                    merchant.lat = merchant.lat / 1e4;
                    merchant.lng = merchant.lng / 1e4;

                    com.baidu.tuan.util.Logger.error("lat,lng:"
                            + merchant.lat + "," + merchant.lng);

                    if (!enableClick) {
                        renderer.renderSingle(merchant, map, useBigMarker, null);
                    } else {
                        MarkerIconFactory.RouteEndpoints endpoints = new MarkerIconFactory.RouteEndpoints();
                        // The origin is the map's location data at the time of drawing; later
                        // moves of the user do not update these endpoints.
                        endpoints.originLat = map.getLocationData().latitude;
                        endpoints.originLng = map.getLocationData().longitude;
                        endpoints.destLat = merchant.lat;
                        endpoints.destLng = merchant.lng;

                        renderer.renderSingle(merchant, map, useBigMarker, endpoints);

                        // The listener is set on the map itself, so it replaces any marker click
                        // listener the map had before.
                        map.setOnMarkerClickListener(new MerchantMarkerClickListener(this,
                                endpoints, merchant));
                    }
                }
            } else {
                UiUtils.showToastById(R.string.merchant_map_search_empty_hint);
            }
        }
    }

    /**
     * Builds a transit directions web page request and opens it in the app's web view screen. The
     * page's origin is labeled as the user's position and its destination carries the merchant
     * name, with the region set to the saved city. Name and city are URI-encoded before
     * formatting.
     */
    final void navigateToMerchant(Context c,
            MarkerIconFactory.RouteEndpoints endpoints, String merchantName) {
        if (c == null || endpoints == null) {
            return;
        }

        final String city = new AppPreferences(c).getCityName();

        // Any coordinate that is zero or negative, or a missing city name, is treated as
        // incomplete data and only shows a toast.
        if (endpoints.originLat <= 0 || endpoints.originLng <= 0 ||
                endpoints.destLat <= 0 || endpoints.destLng <= 0 ||
                TextUtils.isEmpty(city)) {
            UiUtils.showToast("门店信息不完整，暂时无法提供导航");
        } else {
            final Intent merchantDetail = new Intent(Intent.ACTION_VIEW, Uri.parse("btm://progresswebview"));
            merchantDetail.putExtra(
                    "action_extra_url",
                    String.format("http://api.map.baidu.com/direction?origin=latlng:%1$s,%2$s|name:我的位置&destination=latlng:%3$s,%4$s|name:%5$s&mode=transit&region=%6$s&output=html&src=ExampleCompany|ExampleApp",
                            endpoints.originLat, endpoints.originLng, endpoints.destLat,
                            endpoints.destLng, Uri.encode(merchantName), Uri.encode(city)));
            merchantDetail.putExtra("action_extra_title", "门店导航");
            merchantDetail.putExtra("action_extra_instant_back", true);

            if (c != null) {
                c.startActivity(merchantDetail);
            }
        }
    }

    /**
     * Projects the screen's top-left corner (0,0) and bottom-right corner (width,height) to
     * coordinates and builds bounds from them. Each stored merchant inside the bounds is
     * collected. The visible list is still passed to the renderer when no merchant falls inside,
     * with the list cleared. Nothing happens without a view, map or projection.
     */
    public void updateVisibleMerchants(BaiduMap map, MapView mapView) {
        Point p1 = new Point(0, 0);
        if (mapView != null) {
            Point p2 = new Point(mapView.getWidth(), mapView.getHeight());
            if (map != null) {
                Projection projection = map.getProjection();
                if (projection != null) {
                    LatLng l1 = projection.fromScreenLocation(p1);
                    LatLng l2 = projection.fromScreenLocation(p2);
                    LatLngBounds llb = new LatLngBounds.Builder().include(l1)
                            .include(l2).build();

                    if (visibleMerchants != null) {
                        visibleMerchants.clear();
                    }
                    if (merchants != null && merchants.size() > 0) {
                        for (MerchantInfo merchant : merchants) {
                            if (merchant != null) {
                                // Relies on showMerchants having removed entries with null
                                // coordinates; a null here would fail when the LatLng is built.
                                if (llb.contains(new LatLng(merchant.lat,
                                        merchant.lng))) {
                                    if (visibleMerchants != null) {
                                        visibleMerchants.add(merchant);
                                    }
                                }
                            }
                        }
                    }

                    if (renderer != null) {
                        // true selects the update path, which only swaps icons; it matches markers
                        // through the zIndex values set by the last full redraw.
                        renderer.render(visibleMerchants, map, true);
                    }
                }
            }
        }
    }

    /**
     * Shuts the executor down; a later render call creates a new one, so the manager stays usable
     * after clearing.
     */
    public void clear() {
        if (renderer != null) {
            renderer.shutdown();
        }
    }

    public boolean isRendering() {
        return renderer == null ? false : renderer.isRendering();
    }
}
