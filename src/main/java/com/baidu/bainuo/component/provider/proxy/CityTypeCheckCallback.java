/*
 * Wraps another async callback and decides which path a response takes. A successful response
 * whose parsed location is of map city type and has a location or a selected city is resolved
 * first; its answer arrives later through a MapLocationCallback built from this object and the
 * original response. Every other response goes straight to the wrapped callback unchanged.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.LocationResolver;

final class CityTypeCheckCallback implements BaseAction.AsyncCallback {

    final BaseAction.AsyncCallback callback;
    final String actionName;
    final RemapNuomiCityCodeLocationProvider provider;

    CityTypeCheckCallback(RemapNuomiCityCodeLocationProvider remapNuomiprovider, String action,
            BaseAction.AsyncCallback callback) {
        provider = remapNuomiprovider;
        actionName = action;
        this.callback = callback;
    }

    @Override
    public final void callback(NativeResponse res) {
        // A nonzero errno, a null location, a location with both parts empty, or a non-map city
        // type all fall through to the direct pass-through at the end.
        if (res.getErrno() == 0) {
            DcpsLocation location = RemapNuomiCityCodeLocationProvider.parseLocation(res);
            if (location != null && (!location.isLocationEmpty() || !location.isSelectCityEmpty())
                    && DcpsLocation.CityType.Map == location.getCityType()) {
                LocationResolver.resolveLocation(location, new MapLocationCallback(this, location, res));
                return;
            }
        }
        callback.callback(res);
    }
}
