/*
 * Builds the common query parameters attached to component MApi requests: fixed platform
 * identifiers, device and app details from EnvManager, city and coordinates from the config
 * service's location, the login token, screen size, network, optional Wi-Fi details, and last any
 * process-wide extra parameters. create() reads current state on every call, so timestamp,
 * location and network reflect the moment of the call. excludeParams() names a subset of those
 * keys, mostly the per-call values, along with the "sign" key that signParamKey() returns.
 */
package com.baidu.bainuo.component.service;

import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.utils.CompDeviceUtils;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.google.gson.JsonObject;
import org.json.JSONObject;

public final class CompParamsCreator implements BasicParamsCreator {
    /**
     * Created once per instance from the EnvManager context and used only to fill the "net" value.
     */
    private NetworkInfoHelper networkInfoHelper;

    /**
     * Static, so every instance shares one map; setExtraParams replaces it wholesale, and create()
     * casts each key and value to String.
     */
    private static Map extraParams;

    public CompParamsCreator() {
        networkInfoHelper = new NetworkInfoHelper(EnvManager.getContext());
    }

    @Override
    public List create() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // app基本信息
        list.add(new BasicNameValuePair("appid", "android"));
        list.add(new BasicNameValuePair("tn", "android"));
        list.add(new BasicNameValuePair("terminal_type", "android"));
        list.add(new BasicNameValuePair("device", EnvManager.getDeviceModel()));
        list.add(new BasicNameValuePair("channel", EnvManager.getUserAgent()));
        list.add(new BasicNameValuePair("v", EnvManager.getVersionName()));
        list.add(new BasicNameValuePair("os", EnvManager.getSdkVersion()));
        list.add(new BasicNameValuePair("sdkversion", "1.3.0"));

        // 城市ID
        DcpsLocation location = ServiceRegistry.getInstance().getConfigService().getLocation();
        // With no location object, or one where both the located and the selected city are empty,
        // the city id falls back to the config string "selectedCityCode".
        if (location == null || (location.isLocationEmpty() && location.isSelectCityEmpty())) {
            list.add(new BasicNameValuePair("cityid", ServiceRegistry.getInstance().getConfigService().getString("selectedCityCode")));
        } else {
            // A selected city wins over the located one: if the selected code is empty the located
            // city code is sent, otherwise the selected code is sent even when a located code also
            // exists.
            list.add(new BasicNameValuePair("cityid", location.isSelectCityEmpty() ? location.getCityCode() : location.getSelectCityCode()));
        }

        // 经纬度
        if (location != null) {
            // For example, latitude 39.9 and longitude 116.4 give "39.9,116.4"; with no location
            // object the literal "0,0" is sent.
            list.add(new BasicNameValuePair("location", String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude())));
        } else {
            list.add(new BasicNameValuePair("location", "0,0"));
        }
        list.add(new BasicNameValuePair("cuid", EnvManager.getFallbackId()));
        list.add(new BasicNameValuePair("uuid", EnvManager.getUuid()));
        DcpsAccount account = ServiceRegistry.getInstance().getConfigService().getAccount();
        // The bduss token is added only for a logged-in account; otherwise the key is absent.
        if (account.isLogin) {
            list.add(new BasicNameValuePair("bduss", account.bduss));
        }
        list.add(new BasicNameValuePair("timestamp", String.valueOf(System.currentTimeMillis())));
        list.add(new BasicNameValuePair("swidth", String.valueOf(EnvManager.getScreenWidth())));
        list.add(new BasicNameValuePair("sheight", String.valueOf(EnvManager.getScreenHeight())));
        list.add(new BasicNameValuePair("net", networkInfoHelper.getNetworkInfo()));
        list.add(new BasicNameValuePair("appkey", EnvManager.getChannel()));
        list.add(new BasicNameValuePair("packname", EnvManager.getAppPackageName()));
        list.add(new BasicNameValuePair("platform", "android"));
        String cachedNetworkType = EnvManager.getCachedNetworkType();
        // tsmcid is sent only when a cached network type is present and non-empty.
        if (!TextUtils.isEmpty(cachedNetworkType)) {
            list.add(new BasicNameValuePair("tsmcid", cachedNetworkType));
        }
        //Wifi参数配置
        int mAddwifi = 0;
        // Any failure reading "wificonf", such as a missing object or a missing or non-numeric
        // addWifiPublic, is logged and leaves the flag at 0, so no Wi-Fi data is added.
        try {
           JsonObject mJson = ServiceRegistry.getInstance().getConfigService().getJsonObject("wificonf");
            if (mJson != null) {
                mAddwifi = mJson.getAsJsonPrimitive("addWifiPublic").getAsInt();
            }
        } catch (Exception e) {
            Log.d("CompParamsCreator", "addWifiPublic get fail");
        }

        if (mAddwifi == 1) {
            JSONObject wifiJson = CompDeviceUtils.getWifiCoon();
            // The two adds share one try: if reading "wifi" fails neither is added, and if only
            // "wifi_conn" fails the list keeps "wifi" alone.
            try {
                list.add(new BasicNameValuePair("wifi", wifiJson.get("wifi").toString()));
                list.add(new BasicNameValuePair("wifi_conn", wifiJson.get("wifi_conn").toString()));
            } catch (Exception e) {
                Log.d("CompParamsCreator", "wifi or wifi_conn is null");
            }

        }

        // 外部设置的附加参数
        if (extraParams != null && extraParams.size() > 0) {
            Iterator iterator = extraParams.entrySet().iterator();
            Map.Entry entry = null;
            while (iterator.hasNext()) {
                entry = (Map.Entry) iterator.next();
                list.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
            }
        }

        return list;
    }

    @Override
    public List create(MApiRequest mapiReq) {
        // The request is ignored, so every request gets the same parameters as create().
        return create();
    }

    @Override
    public List excludeParams() {
        // A new list each call; it covers per-call values that create() adds (timestamp, location,
        // net, wifi, wifi_conn) plus sign, s and locate_city_id, which create() itself never adds.
        List<String> excludeKeys = new ArrayList<String>();
        excludeKeys.add("sign");
        excludeKeys.add("timestamp");
        excludeKeys.add("s");
        excludeKeys.add("location");
        excludeKeys.add("net");
        excludeKeys.add("locate_city_id");
        excludeKeys.add("wifi_conn");
        excludeKeys.add("wifi");
        return excludeKeys;
    }

    @Override
    public String signParamKey(MApiRequest mApiRequest) {
        return "sign";
    }

    /**
     * Stores the caller's map reference as is, so later changes to that map show up in later
     * create() calls; null or an empty map turns extras off.
     */
    public static void setExtraParams(Map params) {
        extraParams = params;
    }

}
