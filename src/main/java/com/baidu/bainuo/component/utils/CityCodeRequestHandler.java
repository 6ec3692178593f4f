/*
 * Turns the server's answer to a city-code lookup started by LocationResolver.resolveCityCode into
 * one callback carrying the server's city code, or null. On a usable answer it also records the
 * city under the requested code. It does this in LocationResolver's shared in-memory cache and in
 * the "citycodemapping" JSON kept in the "comps" shared preferences, so later lookups for that
 * code need no request.
 */
package com.baidu.bainuo.component.utils;

import android.content.Context;
import static com.baidu.bainuo.component.utils.LocationResolver.cityCache;
import static com.baidu.bainuo.component.utils.LocationResolver.isEmptyCityCode;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.utils.LocationResolver.CityCodeCallback;
import com.baidu.bainuo.component.utils.LocationResolver.CityInfo;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.mapi.DnsCallback;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.json.JSONObject;

final class CityCodeRequestHandler implements DnsCallback {
    final CityCodeCallback callback;
    /**
     * The code that was asked for. It is the key under which the answer is cached, and it may
     * differ from the code the server returns.
     */
    final String cityCode;

    CityCodeRequestHandler(String cityCode, CityCodeCallback callback) {
        this.cityCode = cityCode;
        this.callback = callback;
    }

    @Override
    public final void onRequestStart(Request request) {
    }

    @Override
    public final void onRequestFailed(Request request, Response response) {
        // As in onRequestFinish, the callback may be null.
        if (callback != null) {
            callback.onCityCode(null);
        }
    }

    @Override
    public final void onRequestFinish(Request request, Response response) {
        MApiResponse mapiResponse = (MApiResponse) response;
        String result = null;
        try {
            String jsonStr = (String) mapiResponse.result();
            JSONObject json = new JSONObject(jsonStr);
            JSONObject data = json.getJSONObject("data");
            // optString yields "" for a missing key, so result may be "" or the text "null". The
            // callback receives that value as it is, while nothing is cached.
            result = data.optString("city_code");
            String cityName = data.optString("city_name");
            String cityShortName = data.optString("short_name");
            String cityUrl = data.optString("city_url");
            // A city is cached only when both code and name pass isEmptyCityCode, that is, they
            // are neither empty nor the literal text "null".
            if (!isEmptyCityCode(result) && !isEmptyCityCode(cityName)) {
                CityInfo cityInfo = new CityInfo(result, cityName, cityShortName, cityUrl);
                if (cityCode != null) {
                    cityCache.put(cityCode, cityInfo);
                    // The whole stored mapping is read, amended and written back, and an existing
                    // entry for the same requested code is replaced. For example, {"131":{...}}
                    // plus a new answer for "289" becomes one object holding both keys.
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
                        mapping.put(cityCode, cityItem);
                        // commit() writes synchronously on the calling thread.
                        prefs.edit().putString("citycodemapping", mapping.toString()).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure leaves result null, or at the code already read before the failure.
            // The callback still runs.
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onCityCode(result);
        }
    }

    @Override
    public final void onRequestProgress(Request request, int i, int i2) {
    }
}
