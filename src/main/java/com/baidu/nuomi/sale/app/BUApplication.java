/*
 * Application entry point that starts the app's SDKs and shared services in onCreate. It keeps
 * static references to itself and to an AppPreferences helper for login and guide-version state.
 * Foreground and background changes drive component refresh and draft handling. It also sends
 * intents flagged as needing login to the login page and reads the distribution channel from an
 * asset file. getInstance and getCommonHelper return null until onCreate has run initInstance.
 */
package com.baidu.nuomi.sale.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.batsdk.BatSDK;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.nuomi.core.util.PackageUtil;
import com.baidu.nuomi.sale.HttpServiceImpl;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.RequestManager;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.CrashHandler;
import com.baidu.nuomi.sale.common.EnvConfig;
import com.baidu.nuomi.sale.common.Logger;
import com.baidu.nuomi.sale.common.network.DeviceUtils;
import com.baidu.nuomi.sale.common.comp.MockCompTicketAction;
import com.baidu.nuomi.sale.draft.offline.DraftManager;
import com.baidu.nuomi.sale.merchant.LocationUtil;
import com.baidu.nuomi.sale.merchant.MockGetAccountAction;
import com.baidu.nuomi.sale.merchant.MockGetItemAction;
import com.baidu.nuomi.sale.merchant.MockLocationAction;
import com.baidu.nuomi.sale.merchant.MockRemoveItemAction;
import com.baidu.nuomi.sale.merchant.MockSetItemAction;
import com.baidu.nuomi.sale.setting.EnvSwitchManager;
import com.baidu.tuan.businesslib.app.Env;
import com.baidu.tuan.businesslib.app.BDApplication;
import com.baidu.tuan.businesslib.app.ServiceManager;
import com.baidu.tuan.businesslib.loader.MappingLoader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BUApplication extends BDApplication {

    private static BUApplication instance;
    private static AppPreferences commonHelper;

    /**
     * Cached channel name; null until getChannel reads it successfully.
     */
    private String channel;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        initCrashLog();
        initInstance(this);
        LocationUtil.getInstance(this);
        DeviceUtils.init(getApplicationContext());
        initImageLoader(getApplicationContext());
        BatSDK.init(this, getString(R.string.crab_app_key));
        EnvSwitchManager.create(this).reapplyEnv();
        // 注册请求应用监听
        initAppListeners();

        initDcps();
        initCrashReporter();
    }

    private void initCrashReporter() {
        try {
            Logger.init(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the component framework with the bnsale scheme, device cuid, app key and channel.
     * Debug builds use the QA environment with debug on, release builds use ONLINE, and a LOCAL
     * server environment overrides both. Any Throwable is printed, so a failure leaves components
     * uninitialized without stopping app start.
     */
    private void initDcps() {
        try {
            DcpsConfiguration.Builder configBuilder = new DcpsConfiguration.Builder(this);
            configBuilder.scheme("bnsale").cuid(DeviceUtils.getCuid())
                    .appKey(getString(R.string.bnjs_app_key)).channel(getChannel());
            if (Env.isDebug()) {
                configBuilder.enableDebug();
                configBuilder.envType(EnvType.QA);
            } else {
                configBuilder.envType(EnvType.ONLINE);
            }
            // The local environment (this machine) serves the components itself.
            if (EnvConfig.getInstance().getEnvironment().equals(EnvConfig.ServerEnvironment.LOCAL)) {
                configBuilder.envType(EnvType.LOCAL);
            }
            DcpsAPI.init(configBuilder.build());

            // 以Native模式拦截component的释出action
            DcpsAPI.setNativeAction("account", "getAccount", new MockGetAccountAction());
            // 以Native模式拦截component的释出action
            DcpsAPI.setNativeAction("simpleparams", "getSimpleTicket", new MockCompTicketAction());
            // 以Native模式拦截component的释出action
            DcpsAPI.setNativeAction("location", "getLocation", new MockLocationAction());
            // localStorage set, get and remove are also handled natively, and watchAccount reuses
            // the same action class as getAccount.
            DcpsAPI.setNativeAction("localStorage", "setItem", new MockSetItemAction());
            DcpsAPI.setNativeAction("localStorage", "getItem", new MockGetItemAction());
            DcpsAPI.setNativeAction("localStorage", "removeItem", new MockRemoveItemAction());
            DcpsAPI.setNativeAction("account", "watchAccount", new MockGetAccountAction());
            // WebView debugging is turned on from API 19, in debug builds only.
            if (Env.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs on each return to the foreground; errors are printed, so a failed refresh never reaches
     * the caller.
     */
    private void refreshDcpsComponents() {
        try {
            DcpsAPI.refreshComp();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the shared HTTP service at the current environment's base URL and registers the
     * request-parameter, response and error-message listeners on it.
     */
    private void initAppListeners() {
        // 注册请求配置监听
        HttpServiceImpl service = RequestManager.getInstance(this).getHttpService();
        service.setBaseUrl(EnvConfig.getInstance().getEnvironment().getBaseUrl());
        service.addListener(new RequestParamsInterceptor(this));
        service.addListener(new ResponseHandler(this));
        service.addListener(new ErrorMessageHandler(this));
    }

    @Override
    public void onTerminate() {
        // The finally block makes sure the superclass teardown runs even if DeviceUtils.release
        // throws.
        try {
            DeviceUtils.release();
        } finally {
            super.onTerminate();
        }
    }

    /**
     * Installs the crash handler only when the crash_log_enabled package switch is true.
     */
    private void initCrashLog() {
        if ((Boolean) PackageUtil.readSwitch(this, "crash_log_enabled").second) {
            CrashHandler crashHandler = new CrashHandler();
            // All threads get the wrapped handler as the default; the wrapper also keeps the
            // previous handler.
            Thread.setDefaultUncaughtExceptionHandler(
                    crashHandler.wrapDefaultHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    private void initInstance(BUApplication context) {
        instance = context;
        commonHelper = new AppPreferences(context);
    }

    public static BUApplication getInstance() {
        return instance;
    }

    public static AppPreferences getCommonHelper() {
        return commonHelper;
    }

    /**
     * Reports only the stored logged-in flag; isLoginValid checks the access id separately.
     */
    public boolean hasLoginInfo() {
        return commonHelper.isLoggedIn();
    }

    /**
     * 登录信息中有身份（accessId）时才有效，否则需要重新登录。
     */
    public boolean isLoginValid() {
        return commonHelper.hasAccessId();
    }

    public void clearLoginInfo() {
        commonHelper.clearLogin();
    }

    /**
     * Returns the stored access id as the role value.
     */
    public int getUserRole() {
        return commonHelper.getAccessId();
    }

    /**
     * 已看过引导页的应用版本号。
     */
    public int getGuideVersion() {
        return commonHelper.getVersionCode();
    }

    public void setGuideVersion(int versionCode) {
        commonHelper.setVersionCode(versionCode);
    }

    @Override
    public void onEnterForeground() {
        super.onEnterForeground();
        refreshDcpsComponents();
        DraftManager.getInstance().leaveBackground();
    }

    @Override
    public void onEnterBackground() {
        super.onEnterBackground();
        DraftManager.getInstance().enterBackground();
    }

    @Override
    protected MappingLoader createLoader() {
        return new SalePageLoader(this);
    }

    @Override
    protected ServiceManager createAppHelper() {
        return new AppConfigFactory(this, this);
    }

    @Override
    public android.content.Intent processIntent(android.content.Intent intent) {
        Intent processedIntent = super.processIntent(intent);
        boolean requireLogin = processedIntent.getBooleanExtra("_login", false);
        if (requireLogin && !BUApplication.getCommonHelper().isLoggedIn()) {
            return super.processIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("btm://login")));
        }
        return processedIntent;
    }

    /**
     * 初始化图片加载器(磁盘缓存)
     */
    public static void initImageLoader(Context context) {
        // Uses low thread priority (NORM_PRIORITY minus 2, that is 3) and keeps one cached size
        // per image in memory. Disk files get MD5 names within 50 MB (52,428,800 bytes), and LIFO
        // order makes the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory() // 缓存路径名称的保留方式，这里选择的是md5值
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 MB
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reads the first line of the channel asset once and caches it; an empty file gives
     * examplevendor. On an IOException, such as a missing asset, channel stays null, null is
     * returned and the next call tries again. Both streams are closed in finally.
     */
    public String getChannel() {
        if (channel == null) {
            InputStream assetsStream = null;
            BufferedReader bufferedReader = null;
            try {
                assetsStream = getAssets().open("channel");
                bufferedReader = new BufferedReader(new InputStreamReader(assetsStream));
                String newVer = bufferedReader.readLine();
                if (newVer != null) {
                    channel = newVer;
                } else {
                    channel = "examplevendor";
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (assetsStream != null) {
                    try {
                        assetsStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return channel;
    }

}
