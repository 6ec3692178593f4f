/*
 * Holds process-wide environment data in static fields: the Application, the environment type that
 * picks the server host, the channel, and device and app details. init must run first, because it
 * stores the Application that the lookups below depend on. It also sets the log level from the
 * debuggable flag and fills the app name, version, screen size and device id caches. Most getters
 * compute their value once on first use and keep it in a static field. Setters let callers
 * override the user agent, client name, fallback id and cached network type; no field is guarded
 * by a lock, and only httpsEnabled is volatile.
 */
package com.baidu.bainuo.component.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.baidu.bainuo.component.runtime.RuntimeFlags;
import com.baidu.tuan.core.util.Log;

import java.util.UUID;

/**
 * 该类保存所有环境相关的信息
 */
public final class EnvManager {

    /** 当前环境类型 */
    private static EnvType envType;
    /** https环境开关 */
    private static volatile boolean httpsEnabled = false;
    /** Application context */
    private static Application app;
    /** 渠道号 */
    private static String channel;
    /** 缓存的网络类型 */
    private static String cachedNetworkType;
    /** Connectivity manager */
    private static ConnectivityManager connectivityManager;
    /** Fallback uuid */
    private static String fallbackId;

    /** UUID */
    private static String uuid;
    /** 屏幕宽度 */
    private static int screenWidth = 0;
    /** 屏幕高度 */
    private static int screenHeight = 0;
    /** 应用版本名字 */
    private static String versionName;
    /** 应用名字 */
    private static String appName;
    /** 客户端名字 */
    private static String clientName;
    /** 系统及版本名字 */
    private static String sdkVersion;
    /** 设备型号，如:HONOR PLK-CL00 */
    private static String deviceModel;
    /** UA */
    private static String userAgent;

    /**
     * 判断是否要打印log
     */
    public static boolean isLogEnabled(){
        // After init this is true for debuggable apps, where the level is 2, and false otherwise,
        // where the level equals Integer.MAX_VALUE; it reads the shared Log.LEVEL, so any other
        // code that changes that level changes the answer too.
        return Log.LEVEL < Integer.MAX_VALUE;
    }

    /**
     * 初始化
     *
     * @param app
     *            application
     * @param module
     *            环境类型
     */
    public static void init(Application app, EnvType module, String channel) {
        // The Application must be stored before anything else: the lazy getters called below read
        // it, and a null argument fails on the flag check just after.
        EnvManager.app = app;
        EnvManager.envType = module;
        EnvManager.channel = channel;
        // Debuggable builds get log level 2; release builds get Integer.MAX_VALUE, which
        // isLogEnabled reads as logging off.
        if ((EnvManager.app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                != 0) {
            Log.LEVEL = 2;
        } else {
            Log.LEVEL = Integer.MAX_VALUE;
        }
        // Fills the caches while the Application is known; the return values are discarded, and
        // only the static fields they fill matter.
        getAppName();
        getVersionName();
        initScreenSize();
        getUuid();
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * https可用性开关
     *
     * @param enable
     *            是否可用
     */
    public static void setHttpsEnabled(final boolean enable) {
        // EnvType.getHost reads this on every call, so flipping it switches the scheme for every
        // environment type at once; volatile makes the new value visible to other threads without
        // a lock.
        EnvManager.httpsEnabled = enable;
    }

    /**
     * https可用性
     *
     * @return 可用性
     */
    public static boolean isHttpsEnabled() {
        return EnvManager.httpsEnabled;
    }

    /**
     * 获取host
     */
    public static String getHost() {
        // Requires init to have set an environment type; the scheme of the returned host follows
        // isHttpsEnabled.
        return EnvManager.envType.getHost();
    }

    /**
     * 获取环境类型
     */
    public static EnvType getEnvType() {
        return EnvManager.envType;
    }

    public static String getUserAgent() {
        // A null or empty user agent falls back to a value built from the app name, e.g. app name
        // "Demo" gives "dcps:Demo"; a value passed to setUserAgent wins over it.
        return TextUtils.isEmpty(userAgent) ? "dcps:" + appName : userAgent;
    }

    public static void setUserAgent(String userAgent) {
        EnvManager.userAgent = userAgent;
    }

    /** 获取设备型号:HONOR PLK-CL00 */
    public static String getDeviceModel() {
        // Built once from the manufacturer and the model joined by a space, then reused for the
        // rest of the process.
        if (EnvManager.deviceModel == null) {
            EnvManager.deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        }
        return EnvManager.deviceModel;
    }

    /**
     * 获取SDK
     * @return eg: SDK18
     */
    public static String getSdkVersion() {
        if (sdkVersion == null) {
            StringBuilder builder = new StringBuilder("SDK");
            // E.g. API level 18 yields "SDK18".
            builder.append(Build.VERSION.SDK_INT);
            sdkVersion = builder.toString();
        }
        return sdkVersion;
    }

    /** 客户端名称 */
    public static String getClientName() {
        // Until setClientName is called, the fixed default is returned; setting null makes the
        // next call restore that default.
        if (clientName == null) {
            StringBuilder builder = new StringBuilder("BDNuomiAppAndroid");
            clientName = builder.toString();
        }
        return clientName;
    }

    public static void setClientName(String name) {
        EnvManager.clientName = name;
    }

    /**
     * 设置fallbackid
     *
     * @param id
     */
    public static void setFallbackId(String id) {
        fallbackId = id;
    }

    public static String getAppName() {
        if (appName == null) {
            try {
                // Without an Application this returns an empty string and leaves the cache unset,
                // so a call after init can still fill it; if the package lookup fails the field
                // stays null and null is returned.
                if (app == null) return "";
                PackageManager pm = app.getPackageManager();
                appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(
                        app.getPackageName(), 0));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    /** 获取应用版本号 */
    public static String getVersionName() {
        // Reads the Application directly, so init must have run first; a failed lookup leaves the
        // field null, so the next call tries again.
        if (versionName == null) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(
                        app.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /** 获取当前屏幕的宽和高 */
    @SuppressLint("NewApi")
    private static void initScreenSize() {
        // The display is queried only while either dimension is still zero; once both are set they
        // are kept, so later rotation or display changes are not picked up.
        if (screenWidth == 0 || screenHeight == 0) {
            WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            // Before API 13 the deprecated getWidth and getHeight are used; newer devices fill a
            // Point through getSize.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                // noinspection deprecation
                screenWidth = display.getWidth();
                // noinspection deprecation
                screenHeight = display.getHeight();
            } else {
                // for higher version device use another API
                Point point = new Point();
                display.getSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
        }
    }

    /** 获取屏幕宽度 */
    public static int getScreenWidth() {
        // Lazy path for callers that run before init filled the size; it still needs the
        // Application to be set.
        if (screenWidth == 0) {
            initScreenSize();
        }
        return screenWidth;
    }

    /** 获取屏幕高度 */
    public static int getScreenHeight() {
        if (screenHeight == 0) {
            initScreenSize();
        }
        return screenHeight;
    }

    /** 获取用户uuid */
    public static String getUuid() {
        try {
            // Computed once; the try covers the telephony calls, which can throw, for example a
            // SecurityException when the phone-state permission is missing, and then the fallback
            // id is used and cached instead.
            if (uuid == null) {
                // With no Application the empty string is returned and nothing is cached.
                if (app == null) return "";
                TelephonyManager tm = (TelephonyManager) app
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Concatenating with an empty string turns a null result into the text "null", so
                // hashCode below never sees null.
                final String deviceId = "" + tm.getDeviceId();
                final String simSerialNumber = "" + tm.getSimSerialNumber();
                final String androidId = ""
                        + Secure.getString(app.getContentResolver(),
                                Secure.ANDROID_ID);
                // The most significant 64 bits are the Android id's hash; the least significant
                // bits shift the device id hash into the upper 32 bits and OR in the SIM serial
                // hash, so the same three inputs always give the same id string.
                UUID deviceUuid = new UUID(androidId.hashCode(),
                        ((long) deviceId.hashCode() << 32)
                                | simSerialNumber.hashCode());
                uuid = deviceUuid.toString();
            }
        } catch (Exception e) {
            uuid = getFallbackId();
        }
        return uuid;
    }

    /** 获取fallbackid */
    public static String getFallbackId() {
        // Never returns null: an unset fallback id becomes an empty string, which getUuid then
        // caches as the uuid.
        if (fallbackId == null) {
            fallbackId = "";
        }
        return fallbackId;
    }

    public static String getCachedNetworkType() {
        // Holds only what a caller passed to setCachedNetworkType; detectNetworkType does not
        // write it.
        return cachedNetworkType;
    }

    public static void setCachedNetworkType(String cachedNetworkType) {
        EnvManager.cachedNetworkType = cachedNetworkType;
    }

    /**
     * Detect the current network type.
     * @return network type, one of "2G", "3G", "4G", "wifi" or "non"
     */
    @SuppressWarnings("deprecation")
    public static String detectNetworkType() {
        // Without an Application connectivity cannot be queried, so the result is "non".
        if (app == null) {
            return "non";
        }
        // The manager is fetched once and kept; a failure is logged and leaves the field null,
        // after which the query below throws inside the try and the method ends with "non".
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                Log.w("env", "connectivity manager init fail", e);
                connectivityManager = null;
            }
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing or unavailable network, or a type other than Wi-Fi or mobile, falls
            // through to "non".
            if (networkInfo != null && networkInfo.isAvailable()) {
                // network is available
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi
                    return "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // detect network type
                    switch (networkInfo.getSubtype()) {
                        // Mobile subtypes are grouped by generation, e.g. EDGE maps to "2G", HSPA+
                        // to "3G" and LTE to "4G"; any subtype not listed, including newer ones,
                        // gives "non".
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return "2G";
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return "3G";
                        case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                            return "4G";
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            return "non";
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading network info is printed and reported as "non".
            e.printStackTrace();
        }
        return "non";
    }

    public static Context getContext() {
        // Null until init runs.
        return app;
    }

    public static int getResourceId(String resName, String resType) {
        // -1 means no Application was set; when one is set the result comes from
        // Resources.getIdentifier, which gives 0 for a name it cannot find.
        int resId = -1;

        Context activity = app;
        if (activity != null) {
            String packageName = activity.getPackageName();
            Resources res = activity.getResources();
            // Looks only in this app's own package, so resName is the bare name, e.g. "icon" with
            // type "drawable".
            resId = res.getIdentifier(resName, resType, packageName);
        }
        return resId;
    }

    /**
     * 获取APP包名
     */
    public static String getAppPackageName() {
        // Before init, and whenever RuntimeFlags.debugEnabled is set, a fixed package name is
        // returned instead of the real one.
        if (app == null) {
            return "com.nuomi";
        }

        if (RuntimeFlags.debugEnabled && app != null) {
            return "com.nuomi";
        } else {
            return app.getPackageName();
        }
    }
}
