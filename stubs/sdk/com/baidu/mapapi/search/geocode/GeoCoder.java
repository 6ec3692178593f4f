// Stand-in for the Baidu map SDK's geocoder: the address service can't be had here. A reverse
// geocode answers asynchronously on the main thread with an address made from the point itself:
// a street named after the point's longitude and a number after its latitude.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(resolve(option.location));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static ReverseGeoCodeResult resolve(LatLng point) {
        if (point == null) {
            ReverseGeoCodeResult result = new ReverseGeoCodeResult(null, null);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.street = String.format("经%d路", (int) Math.abs(point.longitude * 100) % 100);
        detail.streetNumber = String.format("%d号", (int) Math.abs(point.latitude * 1000) % 1000);
        return new ReverseGeoCodeResult(detail.street + detail.streetNumber, detail);
    }
}
