/*
 * Resolves city codes into full city details (code, name, short name, URL), both for locations and
 * for bare codes. It uses a cache loaded once from the "citycodemapping" JSON in the "comps"
 * shared preferences and extended by the two request handlers. resolveLocation fills a map-type
 * location from the cache when it can; otherwise it clones the location and queries the
 * mapcitylist endpoint, and LocationRequestHandler finishes the work. resolveCityCode does the
 * same for a bare code, with CityCodeRequestHandler finishing. currentLocation holds the latest
 * resolved location and is shared with the handlers, which update it.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class LocationResolver {
    public interface LocationCallback {
        public void onLocation(DcpsLocation location);
    }

    public interface CityCodeCallback {
        public void onCityCode(String cityCode);
    }

    /**
     * The latest resolved location, written by setCurrentLocation and by LocationRequestHandler
     * and returned as the fallback answer. It is null until something sets it.
     */
    static DcpsLocation currentLocation;

    /**
     * Codes already sent to the server. A repeated code is answered with currentLocation instead
     * of a second request. A failed request takes its code out again.
     */
    static ArrayList pendingCityCodes;
    /**
     * Fetched from ServiceRegistry on the first request and reused after that.
     */
    private static MApiService apiService;

    /**
     * Maps each requested code to a CityInfo and is null until getCachedCity first loads it. The
     * handlers put into it directly; both request paths call getCachedCity before sending, so the
     * map exists by the time an answer arrives.
     */
    static HashMap cityCache;

    public static void resolveLocation(DcpsLocation location, LocationCallback callback) {
        // Only map-type locations with coordinates are resolved. Anything else, including null,
        // goes straight back to the callback unchanged.
        if (location != null && location.getCityType() == DcpsLocation.CityType.Map && !location.isLocationEmpty()) {
            if (applyCachedCity(location)) {
                setCurrentLocation(location);
                if (callback != null) {
                    if (location.isLocationEmpty() && location.isSelectCityEmpty()) {
                        callback.onLocation(null);
                    } else {
                        callback.onLocation(location);
                    }
                }
            } else {
                if (apiService == null) {
                    apiService = ServiceRegistry.getInstance().getMApiService();
                }
                if (pendingCityCodes == null) {
                    pendingCityCodes = new ArrayList();
                }
                // While a code is listed as pending, the caller gets currentLocation at once,
                // which may be null or a different city.
                if (pendingCityCodes.contains(location.getCityCode())) {
                    if (callback != null) {
                        callback.onLocation(currentLocation);
                    }
                } else {
                    pendingCityCodes.add(location.getCityCode());
                    // The handler receives a clone, and it is the clone that the answer updates
                    // and that becomes currentLocation.
                    DcpsLocation cloneLocation = location.clone();
                    LocationRequestHandler handler = new LocationRequestHandler(cloneLocation, callback);
                    // Sends mapCityId as the code and location as "lat,lng", for example
                    // "39.9,116.4", with response caching disabled.
                    MApiRequest request = BasicMApiRequest.mapiGet(
                            EnvManager.getHost() + "/dcpsserver/common/mapcitylist", CacheType.DISABLED, null,
                            "mapCityId", location.getCityCode(), "location",
                            location.getLatitude() + "," + location.getLongitude(), "logpage", "nopage");
                    apiService.exec(request, handler);
                }
            }
        } else {
            if (callback != null) {
                callback.onLocation(location);
            }
        }
    }

    public static void resolveCityCode(String cityCode, CityCodeCallback callback) {
        // Empty or "null" codes are answered with null without a request. callback is called here
        // without a null check, so it must not be null.
        if (isEmptyCityCode(cityCode)) {
            callback.onCityCode(null);
        } else {
            CityInfo cityInfo = getCachedCity(cityCode);
            if (cityInfo != null) {
                // A cache hit answers with the cached code, which may differ from the code asked
                // for.
                callback.onCityCode(cityInfo.cityCode);
            } else {
                if (apiService == null) {
                    apiService = ServiceRegistry.getInstance().getMApiService();
                }
                CityCodeRequestHandler handler = new CityCodeRequestHandler(cityCode, callback);
                // No coordinates are sent; the location parameter is the fixed text "0,0".
                MApiRequest request = BasicMApiRequest
                        .mapiGet(EnvManager.getHost() + "/dcpsserver/common/mapcitylist", CacheType.DISABLED, null,
                                "mapCityId", cityCode, "location", "0,0", "logpage", "nopage");
                apiService.exec(request, handler);
            }
        }
    }

    /**
     * Returns at once. On a cache miss the request runs in the background, and the value returned
     * is the previous currentLocation. location must not be null, since applyCachedCity reads its
     * code.
     */
    public static DcpsLocation getCurrentLocation(DcpsLocation location) {
        if (applyCachedCity(location)) {
            setCurrentLocation(location);
        } else {
            resolveLocation(location, null);
        }
        return currentLocation;
    }

    /**
     * A null argument never replaces the current location.
     */
    private static void setCurrentLocation(DcpsLocation location) {
        if (location != null) {
            currentLocation = location;
        }
    }

    static boolean isEmptyCityCode(String cityCode) {
        // Treats the literal text "null" like an empty string, so "" and "null" both count as
        // empty while " " does not.
        return TextUtils.isEmpty(cityCode) || "null".equals(cityCode);
    }

    /**
     * On a hit, both the location's own city and its selected city are replaced with the cached
     * details. On a miss the location is left untouched.
     */
    private static boolean applyCachedCity(DcpsLocation location) {
        CityInfo cityInfo = getCachedCity(location.getCityCode());
        if (cityInfo != null) {
            location.setCityCode(cityInfo.cityCode);
            location.setCityName(cityInfo.cityName);
            location.setCityShortName(cityInfo.cityShortName);
            location.setCityUrl(cityInfo.cityUrl);

            location.setSelectCity(cityInfo.cityCode, cityInfo.cityName, cityInfo.cityShortName, cityInfo.cityUrl);
            return true;
        }
        return false;
    }

    /**
     * The first call loads the whole preferences mapping into cityCache, writing "{}" back if
     * nothing was stored. The load happens only once, and later additions come from the handlers.
     */
    private static CityInfo getCachedCity(String cityCode) {
        if (cityCache == null) {
            cityCache = new HashMap();
            SharedPreferences prefs = EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            String mappingJson = prefs.getString("citycodemapping", "");
            if (TextUtils.isEmpty(mappingJson)) {
                mappingJson = "{}";
                prefs.edit().putString("citycodemapping", mappingJson).commit();
            }
            try {
                JSONObject mapping = new JSONObject(mappingJson);
                for (Iterator iterator = mapping.keys(); iterator.hasNext(); ) {
                    String key = (String) iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        // A malformed entry throws and ends the loop, so the entries after it are
                        // skipped while those already read are kept.
                        JSONObject item = mapping.getJSONObject(key);
                        cityCache.put(key, new CityInfo(item));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (CityInfo) cityCache.get(cityCode);
    }

    static final class CityInfo {
        public String cityCode;
        public String cityName;
        public String cityShortName;
        public String cityUrl;

        /**
         * Throws when any of the four keys is missing; the loader in getCachedCity catches this.
         */
        public CityInfo(JSONObject item) throws Exception {
            this.cityCode = item.getString("cityCode");
            this.cityName = item.getString("cityName");
            this.cityShortName = item.getString("cityShortName");
            this.cityUrl = item.getString("cityUrl");
        }

        public CityInfo(String cityCode, String cityName, String cityShortName, String cityUrl) {
            this.cityCode = cityCode;
            this.cityName = cityName;
            this.cityShortName = cityShortName;
            this.cityUrl = cityUrl;
        }
    }
}
