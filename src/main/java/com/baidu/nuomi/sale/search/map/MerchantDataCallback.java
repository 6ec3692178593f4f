/*
 * Receives the merchant list response for the map fragment and parses the JSON into MerchantInfo
 * objects. It hands them to the marker manager, which filters and rescales the coordinates and
 * draws the markers. For some access types it then pans the camera to the first merchant. Both
 * success and error stop the refresh animation.
 */
package com.baidu.nuomi.sale.search.map;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.nuomi.sale.common.util.JsonUtils;
import com.baidu.nuomi.sale.detail.request.ApiRequest;
import com.baidu.nuomi.sale.login.SaleTypeChecks;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

class MerchantDataCallback implements ApiRequest.ResultCallback<String> {
    final MerchantMapFragment fragment;

    MerchantDataCallback(MerchantMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result) {
        // The response can arrive after the fragment has been detached, so nothing touches views
        // or preferences unless it is still added and has an activity.
        if(fragment.isAdded() && fragment.getActivity() != null) {
            fragment.clearRefreshAnimation();
            fragment.list = JsonUtils.fromJsonWithToken(result, new MerchantListTypeToken(this));

            // showMerchants removes entries without coordinates and divides lat/lng by 1e4 in
            // place, so the list read below already holds map-ready coordinates.
            fragment.mMerchantMarkerManager.showMerchants(fragment.mBaiduMap, fragment.list);
            // The camera only recenters when SaleTypeChecks.isType1Or4 is false for this access id
            // and at least one merchant remains after filtering.
            if (!SaleTypeChecks.isType1Or4(fragment.mPref.getAccessId()) && fragment.list.size() > 0) {
                MerchantInfo merchant = fragment.list.get(0);
                LatLng point = new LatLng(merchant.lat, merchant.lng);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                fragment.mBaiduMap.animateMapStatus(u);
            }
        }
    }

    @Override
    public void onError(final MApiRequest r, final MApiResponse e) {
        if(fragment.isAdded() && fragment.getActivity() != null) {
            fragment.clearRefreshAnimation();
        }
    }
}
