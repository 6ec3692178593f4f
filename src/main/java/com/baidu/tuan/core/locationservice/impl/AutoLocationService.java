/*
 * Keeps a device location current by combining fixes from the location SDK with a server geocode
 * that turns coordinates into city and district data. start() or refresh() starts the SDK client,
 * and each fix arrives in onReceiveLocation(). That method either reuses the cached city data when
 * the fix is close and recent enough, or sends a geocode request whose answer comes back through
 * onRequestFinish() or onRequestFailed(). A failed geocode is retried through a main-looper
 * Handler with a delay that doubles each time. The int state field steers the callbacks:
 * LonLatListeners hear when coordinates change, and LocationListeners hear when a geocode result
 * or a failure settles. Successful results are saved to SharedPreferences and read back by
 * lastLocation().
 */
package com.baidu.tuan.core.locationservice.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiRequestHandler;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.locationservice.BDLocation;
import com.baidu.tuan.core.locationservice.LocationListener;
import com.baidu.tuan.core.locationservice.LocationService;
import com.baidu.tuan.core.locationservice.LonLatListener;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AutoLocationService implements BDLocationListener, MApiRequestHandler, LocationService {

    /**
     * The only message the handler acts on; cancelGeoRequest() removes any that are still queued,
     * so a cancelled geocode is not retried.
     */
    private static final int MSG_RETRY_GEOCODE = 0;

    private static final int STATE_IDLE = 0;

    private static final int STATE_SUCCESS = 2;

    private static final int STATE_LOCATING_SDK = 5;

    private static final int STATE_LOCATING_GEO = 6;

    private static final int STATE_FAILED_SDK = 7;

    private static final int STATE_FAILED_GEO = 8;

    private static final String TAG = "location_service_nuomi";

    private final Context context;

    private MApiService apiService;

    private StatisticsService statisticsService;

    private final ArrayList<LocationListener> locationListeners;

    private final ArrayList<LonLatListener> lonLatListeners;

    /**
     * notifyMode, notifyMinInterval and notifyMinDistance are passed unchanged to the SDK's
     * setOpenAutoNotifyMode() when the client is first built.
     */
    private int notifyMode;

    private int notifyMinInterval;

    private int notifyMinDistance;

    /**
     * Milliseconds a fix stays reusable by start(); compared in isCacheValid().
     */
    private int cacheTimeout;

    /**
     * Metres a new fix may lie from cachedLocation before a fresh geocode is needed.
     */
    private int maxDistance;

    /**
     * Starting retry delay in ms. retryDelay doubles after each scheduled retry and is set back to
     * this value on any success.
     */
    private int initialRetryDelay;

    private int retryDelay;

    /**
     * Longest time in ms that the city data from the last geocode is reused before a new fix
     * forces another geocode.
     */
    private int geoMaxInterval;

    /**
     * The last geocode request sent; cancelGeoRequest() aborts it before a new one is made or the
     * service stops.
     */
    private MApiRequest geoRequest;

    private LocationClient locationClient;

    private int state;

    /**
     * Geocoded location handed out by location() and address(); null until a geocode succeeds or a
     * cached one is restored.
     */
    private BDLocation location;

    /**
     * Baseline city data: the last geocode result, or the saved one loaded by lastLocation().
     * While it is null, distanceBetween() returns Float.MAX_VALUE, and the next fix always
     * geocodes.
     */
    private BDLocation cachedLocation;

    /**
     * Location being geocoded: built from the raw fix in requestGeocode(), filled from the
     * response, and set to null on any failure.
     */
    private BDLocation pendingLocation;

    /**
     * Geocoded location paired with rawLocation; start() and refresh() fall back to it.
     */
    private BDLocation lastGeoLocation;

    /**
     * Latest raw SDK fix; getLatitude() and getLongitude() prefer it, and geocode retries resend
     * it.
     */
    com.baidu.location.BDLocation sdkLocation;

    /** 最后一次SDK定位成功的原始定位信息，缓存有效时使用。 **/
    private com.baidu.location.BDLocation rawLocation;

    /**
     * Elapsed-realtime ms of the last successful geocode; it stays 0 until one succeeds.
     */
    private long lastGeoTime;

    /**
     * Elapsed-realtime ms of the last accepted fix, set on a geocode success or on cache reuse;
     * read by isCacheValid().
     */
    private long lastFixTime;

    /**
     * Start of a timed locate for the LocateSpeed statistic; -1 means nothing is being timed.
     */
    private long requestStartTime;

    /**
     * Scratch copies of the listener lists. notifyListeners() iterates these, so a listener can
     * add or remove listeners from inside its own callback.
     */
    private List<LocationListener> notifyingLocationListeners = new ArrayList<LocationListener>();

    private List<LonLatListener> notifyingLonLatListeners = new ArrayList<LonLatListener>();

    /**
     * Bound to the main looper, so geocode retries always run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY_GEOCODE:
                    // Retries with the latest raw fix, which may be newer than the one that
                    // failed.
                    requestGeocode(sdkLocation);
            }
            super.handleMessage(msg);
        }

    };

    /**
     * cacheTimeout, retryDelay and geoMaxInterval are milliseconds and maxDistance is metres,
     * matching SystemClock.elapsedRealtime() and Location.distanceBetween() used against them.
     */
    public AutoLocationService(Context context, MApiService apiService,
            StatisticsService statisticsService, int notifyMode, int notifyMinInterval,
            int notifyMinDistance, int cacheTimeout, int maxDistance, int retryDelay,
            int geoMaxInterval) {

        this.context = context;
        this.apiService = apiService;
        this.statisticsService = statisticsService;
        this.locationListeners = new ArrayList<LocationListener>();
        this.lonLatListeners = new ArrayList<LonLatListener>();
        this.notifyMode = notifyMode;
        this.notifyMinInterval = notifyMinInterval;
        this.notifyMinDistance = notifyMinDistance;
        this.cacheTimeout = cacheTimeout;
        this.maxDistance = maxDistance;
        this.retryDelay = retryDelay;
        // Kept separately so the doubling retry delay can be reset after a success.
        this.initialRetryDelay = retryDelay;
        this.geoMaxInterval = geoMaxInterval;
    }

    @Override
    public int status() {
        // Maps the internal state for callers: both locating states give 1, both failed states
        // give -1, and idle and success pass through as 0 and 2.
        switch (state) {
            case STATE_LOCATING_SDK:
                return 1;
            case STATE_LOCATING_GEO:
                return 1;
            case STATE_FAILED_SDK:
                return -1;
            case STATE_FAILED_GEO:
                return -1;
            default:
                return state;
        }
    }

    @Override
    public boolean hasLocation() {
        return location != null;
    }

    @Override
    public BDLocation location() {
        return location;
    }

    @Override
    public double getLatitude() {
        // Prefers the raw SDK fix, then the geocoded location, and returns 0 when neither exists.
        return sdkLocation != null ? sdkLocation.getLatitude() : (hasLocation()?location.getLatitude():0);
    }

    @Override
    public double getLongitude() {
        return sdkLocation != null ? sdkLocation.getLongitude() : (hasLocation()?location.getLongitude():0);
    }

    @Override
    public BDLocation lastLocation() {
        // Loaded from SharedPreferences once and then kept; it also becomes the distance baseline
        // for the next fix.
        if (cachedLocation == null) {
            cachedLocation = loadLastLocation();
        }
        return cachedLocation;
    }

    @Override
    public String address() {

        // Null when there is no location; otherwise the stored address, or "lat,lon" such as
        // 23.1,113.3 when the address is empty.
        return null == location ? null : TextUtils.isEmpty(location.getAddress()) ? location
                .getLatitude()
                + ","
                + location.getLongitude() : location.getAddress();
    }

    @Override
    public boolean start() {
        // Any non-idle state, including the failed ones, counts as already started; refresh() is
        // the way to try again.
        if (state > STATE_IDLE) {
            Log.i(TAG, "location service already start");
            return true;
        }

        if (Log.isLoggable(3)) {
            Log.d(TAG, "start location!");
        }

        // A recent fix lets start() report success at once, and requestStartTime -1 keeps this
        // from being logged as a locate speed. The client is still started below so that new fixes
        // keep arriving.
        if (isCacheValid()) {
            requestStartTime = -1;
            location = lastGeoLocation;
            sdkLocation = rawLocation;
            state = STATE_SUCCESS;
            Log.i(TAG, "use cached location " + address());
        } else {
            requestStartTime = SystemClock.elapsedRealtime();
            state = STATE_LOCATING_SDK;
        }

        // The client is built once and reused across stop() and start().
        if (locationClient == null) {
            initLocationClient();
        }
        locationClient.start();
        return true;
    }

    /**
     * Registers this object as the SDK listener, so every fix ends up in onReceiveLocation(). The
     * SDK is asked for no address; city and address come from the geocode request instead.
     */
    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 使用省电模式
        option.setIsNeedAddress(false);// 不需要地址信息
        option.setOpenGps(true);// 是否通过GPS定位
        option.setCoorType("bd09ll");// 需要百度coor
        option.setProdName("baidunuomi");
        option.setOpenAutoNotifyMode(notifyMode, notifyMinInterval, notifyMinDistance);
        locationClient = new LocationClient(context);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
    }

    /**
     * Missing coordinates default to "0", which gives a location at 0,0. Coordinates are stored as
     * strings because saveLocation() writes them with String.valueOf().
     */
    private BDLocation loadLastLocation() {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE);
        String lat = prefs.getString("last_location_latitude", "0");
        String lon = prefs.getString("last_location_longitude", "0");
        BDLocation location = new BDLocation(Double.valueOf(lat), Double.valueOf(lon));
        location.setCity(prefs.getString("last_location_city", null));
        location.setCityCode(prefs.getString("last_location_cityCode", null));
        location.setCityUrl(prefs.getString("last_location_cityUrl", null));
        location.setShortCityName(prefs.getString("last_location_shortCity", null));
        location.setAddress(prefs.getString("last_location_address", null));
        location.setDistrict(prefs.getString("last_location_district", null));
        location.setDistrictName(prefs.getString("last_location_district_name", null));
        location.setDistrictId(prefs.getString("last_location_district_id", null));
        return location;
    }

    /**
     * A null location is ignored; commit() writes synchronously on the calling thread.
     */
    private void saveLocation(BDLocation location) {
        if (location != null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                    Context.MODE_PRIVATE);
            prefs.edit()
                    .putString("last_location_latitude", String.valueOf(location.getLatitude()))
                    .putString("last_location_longitude", String.valueOf(location.getLongitude()))
                    .putString("last_location_city", location.getCity())
                    .putString("last_location_cityCode", location.getCityCode())
                    .putString("last_location_cityUrl", location.getCityUrl())
                    .putString("last_location_shortCity", location.getShortCityName())
                    .putString("last_location_address", location.getAddress())
                    .putString("last_location_district", location.getDistrict())
                    .putString("last_location_district_name", location.getDistrictName())
                    .putString("last_location_district_id", location.getDistrictId()).commit();
        }
    }

    @Override
    public void stop() {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "stop location!");
        }
        // Idle is set first, so a late onReceiveLocation() only notifies and scheduleRetry()
        // schedules nothing.
        state = STATE_IDLE;
        cancelGeoRequest();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public boolean refresh() {
        // Acts according to state: an SDK locate in progress is left alone, a geocode in progress
        // just re-reports coordinates, a failed geocode is retried at once, and every other state
        // asks the SDK for a new fix.
        switch (state) {
            case STATE_LOCATING_SDK:
                Log.i(TAG, "refresh location! locate is going(sdk)");
                break;
            case STATE_LOCATING_GEO:
                Log.i(TAG, "refresh location! locate is going(geo)");
                notifyListeners(true, false);
                break;
            case STATE_FAILED_GEO:
                Log.i(TAG, "refresh location! location service retry geo.");
                state = STATE_LOCATING_GEO;
                notifyListeners(true, false);
                requestGeocode(sdkLocation);
                break;
            default:
                // Timing restarts here, so the next geocode success is logged as a locate speed.
                requestStartTime = SystemClock.elapsedRealtime();
                if (locationClient == null) {
                    Log.i(TAG, "refresh location! location service not start yet... status:"
                            + state);
                    state = STATE_LOCATING_SDK;
                    if (locationClient == null) {
                        initLocationClient();
                    }
                    locationClient.start();
                } else {
                    Log.i(TAG, "refresh location! request location... status:" + state);
                    if (!locationClient.isStarted()) {
                        state = STATE_LOCATING_SDK;
                        locationClient.start();
                    } else {
                        // A result of 0 is taken as an accepted request, which then waits for
                        // onReceiveLocation(). Any other result falls back to the last geocoded
                        // location and tells all listeners.
                        int res = locationClient.requestLocation();
                        switch (res) {
                            case 0:
                                state = STATE_LOCATING_SDK;
                                break;
                            default:
                                location = lastGeoLocation;
                                sdkLocation = rawLocation;
                                notifyListeners(true, true);
                                break;
                        }
                    }
                }
        }
        return true;
    }

    /**
     * The last fix must be younger than cacheTimeout ms; for example, a fix 300000 ms ago with a
     * 600000 ms timeout is valid. Before any fix lastFixTime is 0, and the cache is never
     * valid.
     */
    private boolean isCacheValid() {
        long elapsed = SystemClock.elapsedRealtime() - lastFixTime;
        return lastFixTime > 0 && elapsed > 0 && elapsed < cacheTimeout;
    }

    @Override
    public void addListener(LocationListener listener) {
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    @Override
    public void removeListener(LocationListener listener) {
        locationListeners.remove(listener);
    }

    @Override
    public void addLonLatListener(LonLatListener listener) {
        if (!lonLatListeners.contains(listener)) {
            lonLatListeners.add(listener);
        }
    }

    @Override
    public void removeLonLatListener(LonLatListener listener) {
        lonLatListeners.remove(listener);
    }

    /**
     * Each flag selects one listener kind: coordinates go to LonLatListeners, settled results to
     * LocationListeners.
     */
    private void notifyListeners(boolean notifyLonLat, boolean notifyLocation) {
        if (notifyLonLat) {
            notifyingLonLatListeners.clear();
            notifyingLonLatListeners.addAll(lonLatListeners);
            for (LonLatListener listener : notifyingLonLatListeners) {
                listener.onLonLatChanged(this);
            }
        }
        if (notifyLocation) {
            notifyingLocationListeners.clear();
            notifyingLocationListeners.addAll(locationListeners);
            for (LocationListener listener : notifyingLocationListeners) {
                listener.onLocationChanged(this);
            }
        }

    }

    @Override
    public void onReceiveLocation(com.baidu.location.BDLocation pos) {
        // After stop(), a late fix only triggers a notification with the current data; nothing is
        // stored.
        if (state == STATE_IDLE) {
            // location service is stopped before location success
            notifyListeners(true, true);
            return;
        }
        if (pos == null) {
            state = STATE_FAILED_SDK;
        } else {

            int type = pos.getLocType();
            // Only these four location types count as a fix; any other type, like a null result,
            // ends in STATE_FAILED_SDK.
            if (type == 61 || type == 65 || type == 66 || type == 161) {
                if (Log.isLoggable(3)) {
                    Log.d(TAG, "locate suc！type" + type);
                }
                // 保存最后一次定位信息
                rawLocation = pos;
                sdkLocation = pos;

                    // Geocode again when the fix lies more than maxDistance from the cached city
                    // data, or when the last geocode is older than geoMaxInterval. With
                    // maxDistance 1000, a fix 1500 m away geocodes. A fix 200 m away, with the
                    // last geocode 5 minutes ago and geoMaxInterval 30 minutes, reuses the cache.
                    if (distanceBetween(cachedLocation, pos) > maxDistance
                            || (SystemClock.elapsedRealtime() - lastGeoTime > geoMaxInterval)) {
                        if (Log.isLoggable(3)) {
                            if(distanceBetween(cachedLocation, pos) > maxDistance) {
                                Log.d(TAG, "distance more than distanceSpec:" + maxDistance +"m,try to gps to geo!");
                            }else {
                                Log.d(TAG, "geo cache elapse is exceed nuomiGeoMaxInterval:" + geoMaxInterval + "ms,try to gps to geo!");
                            }
                        }
                        requestGeocode(pos);
                        // Only coordinate listeners hear now; location listeners wait for the
                        // geocode answer.
                        notifyListeners(true, false);
                    } else {
                        // 距离和时间都未超出范围，使用缓存的城市信息
                        if (Log.isLoggable(3)) {
                            Log.d(TAG, "use cache geo!");
                        }
                        // Any geocode still running or queued for retry is dropped, so it cannot
                        // replace the reused data.
                        cancelGeoRequest();
                        lastGeoLocation = cachedLocation;
                        location = lastGeoLocation;
                        state = STATE_SUCCESS;
                        // Counts as a fresh fix for isCacheValid(). lastGeoTime is not moved, so
                        // the geoMaxInterval clock keeps running from the last real geocode.
                        lastFixTime = SystemClock.elapsedRealtime();
                        retryDelay = initialRetryDelay;// reset retry delay
                        notifyListeners(true, true);
                    }

                // Skips the notification below, which is only for failed fixes.
                return;
            } else {
                state = STATE_FAILED_SDK;
                if (Log.isLoggable(3)) {
                    Log.d(TAG, "locate failed！");
                }
            }
        }

        notifyListeners(true, true);
    }

    /**
     * 计算两次定位位置之间的距离
     * 
     * @param location1 定位
     * @param location2 定位
     * @return 距离(m)
     */
    private float distanceBetween(BDLocation location1, com.baidu.location.BDLocation location2) {
        // Returns Float.MAX_VALUE when either location is null or the calculation throws, which
        // always forces a new geocode in onReceiveLocation().
        if (location1 != null && location2 != null) {
            try {
                float[] result = new float[1];
                android.location.Location.distanceBetween(location1.getLatitude(),
                        location1.getLongitude(), location2.getLatitude(), location2.getLongitude(),
                        result);
                return result[0];
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return Float.MAX_VALUE;
    }

    private void requestGeocode(com.baidu.location.BDLocation sdkLocation) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "gps to geo start！");
        }
        // Cancels the previous request and any queued retry, so only one geocode is outstanding at
        // a time.
        cancelGeoRequest();
        state = STATE_LOCATING_GEO;
        // Copies coordinates, city, city code, address and district from the raw fix; the response
        // fills in the rest.
        pendingLocation = new BDLocation(sdkLocation);
        // Caching is disabled so each request reaches the server; the coordinates are sent as
        // latitude,longitude.
        geoRequest = BasicMApiRequest.mapiGet(getBaseUrl() + "/naserver/common/gpstogeo",
                CacheType.DISABLED, null, "citycode", sdkLocation.getCityCode(), "city",
                sdkLocation.getCity(), "location", String.valueOf(sdkLocation.getLatitude()) + ","
                        + String.valueOf(sdkLocation.getLongitude()), "logpage", "nopage");
        // The answer arrives in onRequestFinish() or onRequestFailed() on this object.
        apiService.exec(geoRequest, this);

    }

    private void cancelGeoRequest() {
        if (geoRequest != null) {
            apiService.abort(geoRequest, this, true);
        }
        handler.removeMessages(MSG_RETRY_GEOCODE);
    }

    /**
     * With an initial delay of 2000 ms, successive failures retry after 2000, 4000 and 8000 ms,
     * until a success resets the delay.
     */
    private void scheduleRetry() {
        // 每次重试后延迟加倍
        if (state != STATE_IDLE) {
            handler.sendEmptyMessageDelayed(MSG_RETRY_GEOCODE, retryDelay);
            retryDelay *= 2;
        }
    }

    /**
     * Host that the geocode path is appended to; it is protected so a subclass can return another
     * one.
     */
    protected String getBaseUrl() {
        return "https://na.nuomi.com";
    }

    @Override
    public void onRequestStart(MApiRequest request) {

    }

    @Override
    public void onRequestProgress(MApiRequest request, int current, int total) {
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        // Only a String body is parsed; any other result type counts as a geocode failure.
        if (response.result() instanceof String) {
            String result = (String) response.result();
            try {

                JSONObject json = new JSONObject(result);
                // getJSONObject() throws when "data" is missing, and the catch below turns that
                // into a failure.
                JSONObject jsonLocation = json.getJSONObject("data");

                String cityCode = jsonLocation.optString("city_code");
                String city = jsonLocation.optString("city_name");
                String shortCity = jsonLocation.optString("short_name");
                String cityUrl = jsonLocation.optString("city_url");
                String formatAddr = jsonLocation.optString("formatted_address");
                String districtName = jsonLocation.optString("districtName");
                String districtId = jsonLocation.optString("distId");

                // 服务端返回的可能是空的String
                if (isBlankOrNull(cityCode)) {
                    // A blank or literal "null" city code means there is no usable geocode.
                    state = STATE_FAILED_GEO;
                    pendingLocation = null;
                } else {
                    pendingLocation.setCityCode(cityCode);
                    // 服务端会传字符串null
                    if (!isBlankOrNull(city)) {
                        // A missing city name also fails the geocode, even though the city code
                        // was already set on pendingLocation, because pendingLocation is then
                        // discarded.
                        pendingLocation.setCity(city);
                        if (!isBlankOrNull(shortCity)) {
                            pendingLocation.setShortCityName(shortCity);
                        }
                        if (!isBlankOrNull(districtName)) {
                            pendingLocation.setDistrictName(districtName);
                        }
                        if (!isBlankOrNull(districtId)) {
                            pendingLocation.setDistrictId(districtId);
                        }
                        if (!isBlankOrNull(cityUrl)) {
                            pendingLocation.setCityUrl(cityUrl);
                        }
                        // 地址为空时使用服务端返回的地址，否则用城市加经纬度
                        if (isBlankOrNull(pendingLocation.getAddress())) {
                            if (!isBlankOrNull(formatAddr)) {
                                pendingLocation.setAddress(formatAddr);
                            } else {
                                // With no address from the fix or the server, one is built from
                                // city and coordinates; a city X at 23.1, 113.3 gives "X (23.1,
                                // 113.3)".
                                pendingLocation.setAddress(city + " ("
                                        + pendingLocation.getLatitude() + ", "
                                        + pendingLocation.getLongitude() + ")");
                            }
                        }
                        // The result is saved first; then one object becomes the cache, the
                        // current location and the last geocoded location, and both timestamps
                        // mark this success.
                        saveLocation(pendingLocation);
                        cachedLocation = pendingLocation;
                        location = cachedLocation;
                        lastGeoLocation = cachedLocation;
                        lastFixTime = SystemClock.elapsedRealtime();
                        lastGeoTime = SystemClock.elapsedRealtime();

                        state = STATE_SUCCESS;
                        retryDelay = initialRetryDelay; // reset retry delay
                        // Only the first success after start() or refresh() is timed;
                        // requestStartTime returns to -1 afterwards.
                        if (requestStartTime != -1) {
                            long elapsed = SystemClock.elapsedRealtime() - requestStartTime;
                            Map<String, Object> LocatedResult = new HashMap<String, Object>();
                            LocatedResult.put("success", true);
                            statisticsService.onEventElapseNALog("LocateSpeed", "", elapsed,
                                    LocatedResult);
                            requestStartTime = -1;
                            Log.i(TAG, "locate success, spend: " + elapsed);
                        }

                    } else {
                        state = STATE_FAILED_GEO;
                        pendingLocation = null;
                    }
                }
            } catch (Exception e) {
                state = STATE_FAILED_GEO;
                pendingLocation = null;
            }
        } else {
            state = STATE_FAILED_GEO;
            pendingLocation = null;
        }

        // Every failure path above gets a retry and a LocateSpeed event with elapsed -1.
        if (state == STATE_FAILED_GEO) {
            scheduleRetry();
            Map<String, Object> LocatedResult = new HashMap<String, Object>();
            LocatedResult.put("success", false);
            statisticsService.onEventElapseNALog("LocateSpeed", "", -1, LocatedResult);
            Log.i(TAG, "locate geo failed");
        }
        // Location listeners hear both outcomes; coordinate listeners were already told when the
        // fix arrived.
        notifyListeners(false, true);
    }

    /**
     * 服务端可能返回字符串“null”
     * 
     * @param string 被检查的字符串
     * @return true 为空或者字符串“null”
     */
    private boolean isBlankOrNull(String string) {
        return TextUtils.isEmpty(string) || "null".equals(string);
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        // Handled like an unusable response: the pending result is discarded, the state fails,
        // listeners are notified, the failure is logged and a retry is scheduled.
        pendingLocation = null;

        state = STATE_FAILED_GEO;
        notifyListeners(false, true);
        Map<String, Object> LocatedResult = new HashMap<String, Object>();
        LocatedResult.put("success", false);
        statisticsService.onEventElapseNALog("LocateSpeed", "", -1, LocatedResult);
        Log.i(TAG, "locate geo failed");

        scheduleRetry();
    }
}
