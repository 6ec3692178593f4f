/*
 * Finishes the map-type branch of CityTypeCheckCallback. When the resolver returns a non-empty
 * location, the original response's errno, message and return type are reused with that location's
 * string as the data, and the result goes to the wrapped callback.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.LocationResolver;

final class MapLocationCallback implements LocationResolver.LocationCallback {

    final DcpsLocation location;
    final CityTypeCheckCallback parent;
    final NativeResponse response;

    MapLocationCallback(CityTypeCheckCallback cityTypeCheckCallback, DcpsLocation location, NativeResponse res) {
        parent = cityTypeCheckCallback;
        this.location = location;
        response = res;
    }

    @Override
    public final void onLocation(DcpsLocation location) {
        if (location != null && !location.isLocationEmpty()) {
            parent.callback.callback(new NativeResponse(response.getErrno(), response.getErrmsg(), location
                    .toString(), response.getRetType()));
        } else if (!"watchLocation".equals(parent.actionName)) {
            this.location.clearLocationCity();
            this.location.setSelectCity(null, null, null, null);
            parent.callback.callback(new NativeResponse(response.getErrno(), response.getErrmsg(),
                    this.location.toString(), response.getRetType()));
        }
    }
}
