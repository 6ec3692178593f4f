/*
 * Receives a native location response, parses it into a location with the provider's static
 * parser, and passes it to the location resolver, whose result a LocationStorageCallback then
 * stores. Any exception from parsing or resolving is printed and swallowed, so the caller gets
 * nothing back either way.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.LocationResolver;

final class CityLocationCallback implements BaseAction.AsyncCallback {

    final RemapNuomiCityCodeLocationProvider provider;

    CityLocationCallback(RemapNuomiCityCodeLocationProvider remapNuomiprovider) {
        provider = remapNuomiprovider;
    }

    @Override
    public final void callback(NativeResponse res) {
        try {
            LocationResolver.resolveLocation(RemapNuomiCityCodeLocationProvider.parseLocation(res),
                    new LocationStorageCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
