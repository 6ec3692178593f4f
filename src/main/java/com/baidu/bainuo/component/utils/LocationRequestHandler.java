/*
 * Handles the server's answer for a map location sent by LocationResolver.resolveLocation. On a
 * usable answer it caches the city under the location's original code, both in LocationResolver's
 * in-memory cache and in the "citycodemapping" preferences JSON. It then fills the location with
 * the server's city, district and address and makes it LocationResolver.currentLocation. Both the
 * finish path and the failure path end in one callback with currentLocation, which is still the
 * previous location when the answer was unusable.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import static com.baidu.bainuo.component.utils.LocationResolver.cityCache;
import static com.baidu.bainuo.component.utils.LocationResolver.currentLocation;
import static com.baidu.bainuo.component.utils.LocationResolver.isEmptyCityCode;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.utils.LocationResolver.CityInfo;
import com.baidu.bainuo.component.utils.LocationResolver.LocationCallback;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

final class LocationRequestHandler implements DnsCallback {
    final LocationCallback callback;
    /**
     * The clone created by resolveLocation. On success it is updated in place and becomes
     * currentLocation.
     */
    final DcpsLocation location;

    LocationRequestHandler(DcpsLocation location, LocationCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    @Override
    public final void onRequestStart(Request request) {
    }

    /**
     * A failed request reports the last known location, not the one requested. Its code may be
     * requested again.
     */
    @Override
    public final void onRequestFailed(Request request, Response response) {
        LocationResolver.pendingCityCodes.remove(location.getCityCode());
        if (callback != null) {
            callback.onLocation(currentLocation);
        }
    }

    @Override
    public final void onRequestFinish(Request request, Response response) {
        MApiResponse mapiResponse = (MApiResponse) response;
        try {
            String jsonStr = (String) mapiResponse.result();
            JSONObject json = new JSONObject(jsonStr);
            JSONObject data = json.getJSONObject("data");
            // optString gives "" for absent keys. The checks below reject both "" and the text
            // "null".
            String cityCode = data.optString("city_code");
            String cityName = data.optString("city_name");
            String cityShortName = data.optString("short_name");
            String cityUrl = data.optString("city_url");

            String tmpAddress = data.optString("formatted_address");
            String districtName = data.optString("districtName");
            String districtId = data.optString("distId");

            // Only failure removes the code from pendingCityCodes. After a success the code stays
            // listed, so resolveLocation answers later requests for it from the cache or with
            // currentLocation.
            if (!isEmptyCityCode(cityCode) && !isEmptyCityCode(cityName)) {
                CityInfo cityInfo = new CityInfo(cityCode, cityName, cityShortName, cityUrl);
                // Read before the setters below overwrite it, so the cache maps the requested code
                // to the server's city.
                String locationCityCode = location.getCityCode();
                if (locationCityCode != null) {
                    cityCache.put(locationCityCode, cityInfo);
                    SharedPreferences prefs = EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
                    String mappingJson = prefs.getString("citycodemapping", "");
                    if (TextUtils.isEmpty(mappingJson)) {
                        mappingJson = "{}";
                    }
                    try {
                        JSONObject mapping = new JSONObject(mappingJson);
                        JSONObject cityItem = new JSONObject();
                        cityItem.put("cityCode", cityInfo.cityCode);
                        cityItem.put("cityName", cityInfo.cityName);
                        cityItem.put("cityShortName", cityInfo.cityShortName);
                        cityItem.put("cityUrl", cityInfo.cityUrl);
                        mapping.put(locationCityCode, cityItem);
                        prefs.edit().putString("citycodemapping", mapping.toString()).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                location.setCityCode(cityCode);
                location.setCityName(cityName);
                location.setCityShortName(cityShortName);
                location.setCityUrl(cityUrl);
                // District fields keep their earlier values when the answer leaves them empty.
                if (!TextUtils.isEmpty(districtName)) {
                    location.setDistrictName(districtName);
                }
                if (!TextUtils.isEmpty(districtId)) {
                    location.setDistrictId(districtId);
                }

                // An address is filled in only when the location has none. If the server sent none
                // either, one is built from the city name and coordinates, for example
                // "Beijing(39.9,116.4)".
                if (isEmptyCityCode(location.getAddress())) {
                    if (isEmptyCityCode(tmpAddress)) {
                        tmpAddress = cityName + "(" + location.getLatitude() + "," + location.getLongitude() + ")";
                    }
                    location.setAddress(tmpAddress);
                }
                if (location != null) {
                    currentLocation = location;
                }
            }
        } catch (Exception e) {
            // A parse failure leaves currentLocation unchanged, so the callback receives the
            // previous location.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onLocation(currentLocation);
        }
    }

    @Override
    public final void onRequestProgress(Request request, int i, int i2) {
    }
}
