/*
 * Stores a resolved location in the config service under the key "location", so the result of a
 * CityLocationCallback resolution is kept for later reads rather than returned to a caller.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.LocationResolver;

final class LocationStorageCallback implements LocationResolver.LocationCallback {

    final CityLocationCallback parent;

    LocationStorageCallback(CityLocationCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onLocation(DcpsLocation location) {
        ServiceRegistry.getInstance().getConfigService().setValue("location", location);
    }
}
