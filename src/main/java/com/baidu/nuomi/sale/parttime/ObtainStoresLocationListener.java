/*
 * Handles location fixes for the related stores screen. A fix with strictly positive latitude and
 * longitude shows its address and starts a store search at those coordinates. Any other fix passes
 * an empty address and skips the search.
 */
package com.baidu.nuomi.sale.parttime;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class ObtainStoresLocationListener implements BDLocationListener {
    final ObtainRelatedStoresFragment fragment;

    ObtainStoresLocationListener(ObtainRelatedStoresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        // Fixes that arrive after the activity is gone, or that are null, are dropped silently.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            if (bdLocation != null) {
                double lat = bdLocation.getLatitude();
                double lng = bdLocation.getLongitude();
                if (lat > 0 && lng > 0) {
                    fragment.loadLocation(bdLocation.getAddrStr());
                    fragment.doSearch(lat, lng);
                } else {
                    fragment.loadLocation("");
                }
            }
        }
    }
}
