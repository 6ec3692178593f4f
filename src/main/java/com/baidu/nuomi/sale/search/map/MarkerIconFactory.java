/*
 * Builds and caches the BitmapDescriptor icons drawn for merchant markers on the Baidu map.
 * createMarkerIcon and getDefaultMarkerIcon look up a static cache keyed by MarkerCacheKey and
 * hold each icon only through a WeakReference, so an icon is rebuilt once its referent is cleared.
 * Custom icons come from a TextView styled by styleMarkerText, which maps type to a short label
 * and color to a background drawable. createMerchantMarker applies the same styling inside an
 * inflated info-window layout and can wire a navigation button to NaviClickListener. Text paddings
 * are static and are computed once, from the first context passed in.
 */
package com.baidu.nuomi.sale.search.map;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.common.util.CommonUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Helper class: Factory for creating marker icon
 */
public class MarkerIconFactory {
    /**
     * Route origin and destination handed to NaviClickListener, which treats any value of zero or
     * below as missing.
     */
    public static class RouteEndpoints {
        public double originLat;
        public double originLng;
        public double destLat;
        public double destLng;
    }

    /**
     * Cache key for icons; hashCode mixes only type and color, so keys that differ only in isNew
     * share a hash bucket while equals still tells them apart.
     */
    static class MarkerCacheKey {
        public int type;
        public int color;
        public boolean isNew;

        public MarkerCacheKey() {

        }

        /**
         * Leaves isNew false; getDefaultMarkerIcon uses this form with two Integer.MIN_VALUE
         * arguments as its reserved key.
         */
        public MarkerCacheKey(int type, int color) {
            this.type = type;
            this.color = color;
        }

        public MarkerCacheKey(int type, int color, boolean isNew) {
            this.type = type;
            this.color = color;
            this.isNew = isNew;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Standard 31-based mix: for type 1 and color 2, result goes 1, then 31*1+1 = 32, then
            // 31*32+2 = 994.
            result = prime * result + type;
            result = prime * result + color;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Requires an exact class match, so an instance of a subclass never equals a plain
            // key.
            if (getClass() != obj.getClass())
                return false;
            MarkerCacheKey other = (MarkerCacheKey) obj;
            if (type != other.type)
                return false;
            if (color != other.color)
                return false;
            if(isNew != other.isNew)
                return false;
            return true;
        }
    }

    // spec settings
    private static int topPadding = 0;
    /**
     * Zero means not yet computed; styleMarkerText fills both paddings from 3 dp and 4 dp on its
     * first call and reuses them afterwards.
     */
    private static int bottomPadding = 0;

    /* marker icon cache */
    private static HashMap<MarkerCacheKey, WeakReference<BitmapDescriptor>> iconCache = new HashMap<MarkerCacheKey, WeakReference<BitmapDescriptor>>();

    /**
     * Returns the cached icon for this type, color and isNew while its weak reference still holds
     * one; otherwise builds a fresh TextView icon, caches it and returns it. A null context yields
     * null only on a cache miss, so a cached icon can be returned without any context.
     */
    public static BitmapDescriptor createMarkerIcon(Context context, int type, int color, boolean isNew) {
        MarkerCacheKey key = new MarkerCacheKey(type, color, isNew);
        WeakReference<BitmapDescriptor> weakRef = iconCache.get(key);
        // BitmapDescriptor recycled?
        if (weakRef != null) {
            BitmapDescriptor descriptor = weakRef.get();
            if (descriptor != null) {
                return descriptor;
            }
        }

        if (context == null) {
            return null;
        }

        TextView markerText = styleMarkerText(context, type, color, null, isNew);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerText);
        // Only a weak reference is cached; once no caller holds the icon its referent may be
        // cleared, and the next request rebuilds and re-caches it.
        weakRef = new WeakReference<BitmapDescriptor>(descriptor);
        iconCache.put(key, weakRef);
        return weakRef.get();
    }

    /**
     * Serves the stock marker drawable under the reserved (Integer.MIN_VALUE, Integer.MIN_VALUE,
     * false) key with the same weak caching as createMarkerIcon; unlike it, no context is needed.
     */
    public static BitmapDescriptor getDefaultMarkerIcon() {
        MarkerCacheKey key = new MarkerCacheKey(Integer.MIN_VALUE, Integer.MIN_VALUE);
        WeakReference<BitmapDescriptor> weakRef = iconCache.get(key);
        // BitmapDescriptor recycled?
        if (weakRef != null) {
            BitmapDescriptor descriptor = weakRef.get();
            if (descriptor != null) {
                return descriptor;
            }
        }

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_marker_little_bule);
        weakRef = new WeakReference<BitmapDescriptor>(descriptor);
        iconCache.put(key, weakRef);
        return weakRef.get();
    }

    /**
     * Builds an uncached icon from the merchant_map_marker_with_info_window layout, filling in the
     * merchant name and styling its marker TextView. With wholeLayout true the whole layout
     * becomes the bitmap, otherwise only the marker text view does. A null context returns null.
     */
    public static BitmapDescriptor createMerchantMarker(Context context, int type, int color, String merchantName,
            boolean isNew, boolean wholeLayout, RouteEndpoints routeEndpoints) {
        if (context == null) {
            return null;
        }
        LinearLayout markerLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.merchant_map_marker_with_info_window, null);
        WeakReference<BitmapDescriptor> weakRef = null;
        if (markerLayout != null) {
            TextView markerText = (TextView) markerLayout.findViewById(R.id.marker_textview);
            TextView merchantNameText = (TextView) markerLayout
                    .findViewById(R.id.text_merchant_map_marker_info_window_merchantName);
            
            String name = merchantName;

            merchantNameText.setText(name);
            styleMarkerText(context, type, color, markerText, isNew);

            // The navigation entry and its divider are made visible only when endpoints are given;
            // otherwise they stay as the layout defines them.
            if (routeEndpoints != null) {
                bindNaviButton(markerLayout, context, routeEndpoints, name);
            }

            if (wholeLayout) {
                weakRef = new WeakReference<BitmapDescriptor>(BitmapDescriptorFactory.fromView(markerLayout));
            } else {
                weakRef = new WeakReference<BitmapDescriptor>(BitmapDescriptorFactory.fromView(markerText));
            }

        }
        return weakRef.get();
    }

    /**
     * Attaches a NaviClickListener carrying the endpoints and merchant name, then makes the
     * navigation text and its divider visible.
     */
    private static void bindNaviButton(LinearLayout layout, Context context, RouteEndpoints destination,
            String merchantName) {
        TextView naviView = (TextView) layout.findViewById(R.id.text_merchant_map_marker_info_window_navi);
        View deviderView = layout.findViewById(R.id.devider_navi);
        naviView.setOnClickListener(new NaviClickListener(context, destination, merchantName));
        deviderView.setVisibility(View.VISIBLE);
        naviView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Styles markerText, or a new TextView when it is null, as a marker: label from getTypeLabel,
     * replaced by a fixed one-character label when isNew, white text, horizontal centering and the
     * background drawable for the color code.
     */
    private static TextView styleMarkerText(Context context, int type, int color, TextView markerText, boolean isNew) {
        if(markerText == null) {
            markerText = new TextView(context);
        }

        String label = getTypeLabel(type);
        if(isNew) {
            label = "新";
        }
        markerText.setText(label);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        markerText.setTextColor(-1);
        markerText.setGravity(Gravity.CENTER_HORIZONTAL);
        // Paddings come from the density of the first context seen; later calls with other
        // contexts reuse them.
        if (topPadding == 0) {
            topPadding = CommonUtils.dpToPx(context, 3f);
            bottomPadding = CommonUtils.dpToPx(context, 4f);
        }
        // One-character labels (types 1, 2, 4, or any isNew icon) get 16 sp with the 3 dp padding;
        // the two-character label of type 3 and the empty label of unknown types get 12 sp with
        // the 4 dp value from bottomPadding, which is also applied as top padding.
        if (label.length() == 1) {
            markerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            markerText.setPadding(0, topPadding, 0, 0);
        } else {
            markerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            markerText.setPadding(0, bottomPadding, 0, 0);
        }
        markerText.setBackgroundResource(getMarkerBackground(color));

        return markerText;
    }

    /**
     * Maps a type code to the marker label: 1, 2 and 4 give one-character labels, 3 gives a
     * two-character one, and any other code gives an empty string.
     */
    public static String getTypeLabel(int type){
        String label = "";
        switch (type) {
            case 1:
                label = "公"; 
                break;
                case 3:
                    label = "其他"; 
                break;
            case 2:
            case 4:
                label = "私"; 
            break;
        }
        return label;
    }

    /**
     * Maps a color code to a marker drawable: 1 red, 2 green, 3 yellow; every other value keeps
     * icon_map_marker_bule.
     */
    public static int getMarkerBackground(int background) {
        int resBackground = R.drawable.icon_map_marker_bule;
        switch (background) {
            case 1:
                resBackground = R.drawable.icon_map_marker_red;
                break;
            case 2:
                resBackground = R.drawable.icon_map_marker_green;
                break;
            case 3:
                resBackground = R.drawable.icon_map_marker_yellow;
                break;
        }
        return resBackground;
    }
}
