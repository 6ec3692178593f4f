/*
 * Holds the app-wide services in a singleton that init() creates once from a Context. getService()
 * builds each service by string name the first time it is asked for and keeps it in a field. It
 * resolves dependencies by calling itself recursively: "compconfig" builds "mapi" first, and
 * "mapi" builds "statistics" first. The typed getters cast and cache what getService returns. The
 * nested CompStatistics turns page, event, timing and error callbacks into StatData records. Each
 * record carries location, account, device ids, network and a fixed set of note keys, and is
 * either sent or cached.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.ComponentManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.context.loader.PageMappingHolder;
import com.baidu.bainuo.component.scheme.SchemeRouter;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.NetworkInfoHelper;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.image.cache.impl.ImageCache;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.statisticsservice.impl.DefaultStatisticsService;
import com.baidu.tuan.core.statisticsservice.impl.StatisticsCacheHelper;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.netmonitor.NetworkMonitor;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * name: ServiceRegistry description: app全局服务容器管理类
 */
public final class ServiceRegistry {

    /**
     * Null until init() is called; getInstance() returns whatever is here, so callers before
     * init() receive null.
     */
    private static ServiceRegistry instance;
    protected final Context appContext;

    // 网络层
    private HttpService httpService;
    private ImageCache imageService;
    private DefaultMApiService mapiService;
    private StringResponseService jsHttpService;

    // 基础服务
    private CompConfigService configService;
    private SqliteCache cacheProvider;

    /**
     * Holds the LbsLogService built by getService("statistics"); the assignment compiles only
     * because that class is a CompStatistics.
     */
    private CompStatistics statisticsService;

    // 配置
    private BasicParamsCreator paramsCreator;

    // scheme解析管理
    private SchemeRouter schemeService;

    private PageMappingHolder mappingManager;
    private ComponentManager compManager;


    /**
     * Private so instances are created only through init().
     */
    private ServiceRegistry(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Only the first call creates the registry; later calls are ignored even when they pass a
     * different Context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ServiceRegistry(context);
        }
    }


    public static ServiceRegistry getInstance() {
        return instance;
    }

    /**
     * Trims only services that already exist and never creates one. The image cache gets separate
     * limits for its levels 1 and 2, the mapi cache is trimmed asynchronously to 160 entries, and
     * the component manager drops both its cache and its expired entries.
     */
    public final synchronized void trimCaches() {
        if (imageService != null) {
            imageService.trimToSize(1, 250);
            imageService.trimToSize(2, 40);
        }
        if (mapiService != null) {
            mapiService.asyncTrimToCount(160);
        }
        if (null != compManager) {
            compManager.clearCache();
            compManager.clearExpired();
        }
    }

    /**
     * Synchronized, and recursive calls for dependencies re-enter the same monitor, which Java
     * allows, so a whole chain of services is built under one lock. An unknown name is logged and
     * returns null.
     */
    public final synchronized Object getService(String name) {
        Object ret = null;

        if ("scheme".equals(name)) {
            if (schemeService == null) {
                // Building the router reads the "scheme" config value, which can in turn trigger
                // creation of the config, mapi and statistics services.
                schemeService = new SchemeRouter(getConfigService().getStringValue("scheme"));
            }
            ret = this.schemeService;

        } else if ("compmanager".equals(name)) {
            if (null == compManager) {
                compManager = new ComponentManager(appContext, getConfigService(), getStatisticsService());
            }
            ret = this.compManager;
        } else if ("http".equals(name)) {
            if (this.httpService == null) {
                // Core 2, maximum 6, 60-second keep-alive. Because the LinkedBlockingQueue is
                // unbounded, extra tasks wait in the queue behind the core threads rather than
                // starting new ones.
                ThreadPoolExecutor exec = new ThreadPoolExecutor(2, 6, 60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());
                this.httpService = new DefaultHttpService(appContext, exec);
            }
            ret = this.httpService;
        } else if ("image".equals(name)) {
            if (this.imageService == null) {
                this.imageService = new ImageCache(appContext, 2);
            }
            ret = imageService;

        } else if ("image_cahce".equals(name)) {
            // Makes sure the image service exists, then returns its inner cache rather than the
            // ImageCache itself.
            if (this.imageService == null) {
                getService("image");
            }

            ret = this.imageService.getCache();
        } else if ("mapi".equals(name)) {
            if (this.mapiService == null) {
                // The statistics service must exist first because it is passed to the mapi
                // constructor; the same holds for "jshttp" below.
                getService("statistics");
                this.mapiService = new CompMApiService(appContext, EnvManager.getClientName(),
                        getParamsCreator(), statisticsService);
            }
            ret = this.mapiService;

        } else if ("jshttp".equals(name)) {
            if (this.jsHttpService == null) {
                getService("statistics");
                this.jsHttpService = new StringResponseService(appContext, EnvManager.getClientName(), statisticsService);
            }
            ret = this.jsHttpService;
        } else if ("compconfig".equals(name)) {
            if (this.configService == null) {
                // The config service uses the mapi service for its requests, so "mapi" and,
                // through it, "statistics" are built first.
                getService("mapi");
                this.configService = new CompConfigService(appContext, mapiService, EnvManager.getEnvType());
            }
            ret = this.configService;
        } else if ("statistics".equals(name)) {
            if (this.statisticsService == null) {
                getService("account");
                // The statistics endpoint is the log server base from getLogServerUrl() plus
                // "/lbslogger/nuo/log", and it shares the params creator with the mapi service.
                this.statisticsService = new LbsLogService(this, appContext, getLogServerUrl() + "/lbslogger/nuo/log", getParamsCreator());
            }
            ret = this.statisticsService;
        } else if ("mappingmanager".equals(name)) {
            // A single PageMappingHolder is created on the first request and returned from then
            // on.
            if (this.mappingManager == null) {
                if (mappingManager == null) {
                    mappingManager = new PageMappingHolder();
                }
                mappingManager = mappingManager;
            }
            ret = this.mappingManager;
        } else if ("cache".equals(name)) {
            // If opening the database fails, the field stays null, so the next request tries to
            // open it again.
            if (this.cacheProvider == null) {
                this.cacheProvider = this.openCacheProvider();
            }
            ret = cacheProvider;
        } else {
            Log.e("unknown service \"" + name + "\"");
        }

        return ret;
    }

    /**
     * Lazily creates the one CompParamsCreator that the mapi and statistics services share.
     */
    private BasicParamsCreator getParamsCreator() {
        if (paramsCreator == null) {
            paramsCreator = new CompParamsCreator();
        }
        return paramsCreator;
    }

    /**
     * 打开 Cache Provider
     */
    private SqliteCache openCacheProvider() {
        // Opens or creates "comp_cache.db" in the app cache directory and wraps it as a
        // SqliteCache named "comp_cache". The field is assigned only after the open succeeds, and
        // any exception is logged rather than thrown.
        try {
            File dbFile = new File(EnvManager.getContext().getCacheDir(), "comp_cache.db");
            SQLiteDatabase sqliteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            // 创建成功后再赋值给内部变量
            this.cacheProvider = new SqliteCache(sqliteDatabase, "comp_cache");
        } catch (Exception e) {
            Log.e("CacheProvider init failed,cannot open database!");
        }

        // Returns the field, which is still null after a failed first open.
        return cacheProvider;
    }

    /**
     * The QA environment selects the QA log host. Any other environment picks the https or http
     * log host according to DcpsAPI.isHttpsEnabled().
     */
    protected static String getLogServerUrl() {
        return EnvType.QA == EnvManager.getEnvType() ?
                "http://qa-log.example:8087"
                : DcpsAPI.isHttpsEnabled() ? "https://log.example" : "http://log.example";
    }

    /**
     * Each typed getter returns the cached field or fetches it through getService and casts it.
     * The getters are not synchronized themselves; the synchronized work happens inside
     * getService.
     */
    public final CompConfigService getConfigService() {
        if (this.configService == null) {
            this.configService = (CompConfigService) this.getService("compconfig");
        }

        return this.configService;
    }

    public final MApiService getMApiService() {
        if (this.mapiService == null) {
            this.mapiService = (DefaultMApiService) this.getService("mapi");
        }

        return this.mapiService;
    }

    public final CompStatistics getStatisticsService() {
        if (this.statisticsService == null) {
            this.statisticsService = (CompStatistics) this.getService("statistics");
        }

        return this.statisticsService;
    }


    public final SqliteCache getCacheProvider() {
        if (this.cacheProvider == null) {
            this.cacheProvider = (SqliteCache) this.getService("cache");
        }

        return this.cacheProvider;
    }

    public final SchemeRouter getSchemeService() {
        if (this.schemeService == null) {
            schemeService = (SchemeRouter) getService("scheme");
        }

        return schemeService;
    }

    public final ComponentManager getCompManager() {
        if (null == compManager) {
            compManager = (ComponentManager) getService("compmanager");
        }

        return compManager;
    }

    public final PageMappingHolder getMappingManager() {
        if (null == mappingManager) {
            mappingManager = (PageMappingHolder) getService("mappingmanager");
        }
        return mappingManager;
    }

    /**
     * The statistics service for components. Each event reads the current location and account
     * from the registry's config service at the moment it is logged, and fills the note map with
     * the same four fixed keys: CompLogfrom, ChannelSdkId, SdkVersion and Appkey.
     */
    public static class CompStatistics extends DefaultStatisticsService {

        private final Context context;
        private NetworkInfoHelper networkInfoHelper;

        /**
         * Optional; when it is null, component page views are logged but no page start or stop
         * callbacks are made.
         */
        private PageStateMonitor pageStateMonitor;

        public CompStatistics(Context context, String statsURL, BasicParamsCreator paramsCreator) {
            super(context, statsURL, paramsCreator);
            this.context = context;
            networkInfoHelper = new NetworkInfoHelper(context);

        }


        /**
         * A non-empty category is joined onto the action, so action "click" with category "banner"
         * becomes actionExt "click-banner", while an empty category leaves "click". The record is
         * sent immediately.
         */
        @Override
        public void onEvent(String actionId, String action, String category, Map map) {
            // when category is not empty, the action ext becomes action-category
            onEventNALog(actionId, !TextUtils.isEmpty(category) ? action + "-" + category : action, category, map);
        }

        /**
         * Same actionExt rule, but the record goes to cacheStatData instead of being sent.
         */
        @Override
        public void onEventSync(String actionId, String action, String category, Map map) {
            onEventNALogSync(actionId, !TextUtils.isEmpty(category) ? action + "-" + category : action, category, map);
        }

        /**
         * Adds "downspeed" only when the network monitor reports a positive speed.
         */
        private static void addDownloadSpeed(Map map) {
            if (map != null) {
                double downloadSpeed = NetworkMonitor.getInstance().getDownloadSpeed();
                if (downloadSpeed > 0) {
                    map.put("downspeed", downloadSpeed);
                }
            }
        }

        /**
         * Builds a type-1 record. The city is set only when a location with a city code exists,
         * and bduss and uid only when the account is logged in. A null map is replaced with a new
         * one; a caller's map is written into directly and becomes data.note.
         */
        private StatData buildStatData(String actionId, String actionExt, String category, Map map) {
            StatData data = new StatData();
            data.type = 1;
            data.actionID = actionId;
            data.actionExt = actionExt;
            DcpsLocation loc = ServiceRegistry.getInstance().getConfigService().getLocation();
            if (loc != null && loc.getSelectCityCode() != null) {
                data.targetCity = loc.getSelectCityCode();
            }
            DcpsAccount acc = ServiceRegistry.getInstance().getConfigService().getAccount();
            if (acc.isLogin) {
                data.bduss = acc.bduss;
                data.uid = acc.uid;
            }
            data.cuid = EnvManager.getFallbackId();
            data.uuid = EnvManager.getUuid();
            data.category = category;
            data.network = networkInfoHelper.getNetworkInfo();
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new HashMap();
            }
            addDownloadSpeed(map);

            SharedPreferences sp = EnvManager.getContext().getSharedPreferences("comps", Context.MODE_PRIVATE);
            // The "sid" note is added only when the "comps" preferences hold a non-empty
            // "sidList".
            String sidList = sp.getString("sidList", "");
            if (!TextUtils.isEmpty(sidList))
                map.put("sid", sidList);

            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", EnvManager.getAppPackageName());
            map.put("SdkVersion", "1.3.0");
            map.put("Appkey", EnvManager.getChannel());

            data.note = map;

            return data;
        }

        //增加nalog的打点接口
        @Override
        public void onEventNALog(String actionId, String actionExt, String category, Map map) {
            // Sends the built record at once; the debug log line is written only when level 3 is
            // loggable.
            StatData data = buildStatData(actionId, actionExt, category, map);
            sendStatData(data);
            if (Log.isLoggable(3))
                Log.d("statistics", "onEvent " + data);
        }

        @Override
        public void onEventNALogSync(String actionId, String actionExt, String category, Map map) {
            StatData data = buildStatData(actionId, actionExt, category, map);
            cacheStatData(data);
            if (Log.isLoggable(3))
                Log.d("statistics", "onEventSync " + data);
        }

        @Override
        public void onEventElapse(String actionId, String actionExt, long time, Map map) {
            onEventElapseNALog(actionId, actionExt, time, map);
        }

        /**
         * Builds a type-0 timing record with no category and no "sid" note. The elapsed time is
         * stored in the note as "runloop".
         */
        @Override
        public void onEventElapseNALog(String actionId, String actionExt, long time, Map map) {
            StatData data = new StatData();
            data.type = 0;
            data.actionID = actionId;
            data.actionExt = actionExt;
            DcpsLocation loc = ServiceRegistry.getInstance().getConfigService().getLocation();
            if (loc != null && loc.getSelectCityCode() != null) {
                data.targetCity = loc.getSelectCityCode();
            }
            DcpsAccount acc = ServiceRegistry.getInstance().getConfigService().getAccount();
            if (acc.isLogin) {
                data.bduss = acc.bduss;
                data.uid = acc.uid;
            }
            data.cuid = EnvManager.getFallbackId();
            data.uuid = EnvManager.getUuid();
            data.network = networkInfoHelper.getNetworkInfo();
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new HashMap();
            }
            addDownloadSpeed(map);

            map.put("runloop", time);

            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", EnvManager.getAppPackageName());
            map.put("SdkVersion", "1.3.0");
            map.put("Appkey", EnvManager.getChannel());

            data.note = map;

            sendStatData(data);
            if (Log.isLoggable(3))
                Log.d("statistics", "onEventElapse " + data);
        }

        /**
         * Plain pages log the pageID as the action id with action "start" and an empty category,
         * so actionExt stays "start"; onPageStop does the same with "end".
         */
        @Override
        public void onPageStart(Context context, String pageID) {
            onEvent(pageID, "start", "", null);
        }

        public final void onComponentPageStart(Context context, Component component, String page) {
            logComponentPage(context, component, page, "start");
        }

        @Override
        public void onPageStop(Context context, String pageID) {
            onEvent(pageID, "end", "", null);
        }

        public final void onComponentPageStop(Context context, Component component, String page) {
            logComponentPage(context, component, page, "end");
        }

        /**
         * A dropped page is logged as action "drop" with the elapsed time under "runloop".
         */
        @Override
        public void onPageDrop(Context context, String pageID, long elapse) {
            Map statMap = new HashMap();
            statMap.put("runloop", elapse);
            onEvent(pageID, "drop", "", statMap);
        }

        /**
         * Logs every malformed report as a type-1 "MalformedLog" event whose actionExt is
         * type.value(), always at level "fatal". Download speed and "sid" are not added.
         */
        @Override
        public void onMalformedLog(MalformedType type, String page, String msg, Throwable throwable, Map map) {
            StatData data = new StatData();
            data.type = 1;
            data.actionID = "MalformedLog";
            data.actionExt = type.value();
            DcpsLocation loc = ServiceRegistry.getInstance().getConfigService().getLocation();
            if (loc != null && loc.getSelectCityCode() != null) {
                data.targetCity = loc.getSelectCityCode();
            }
            DcpsAccount acc = ServiceRegistry.getInstance().getConfigService().getAccount();
            if (acc.isLogin) {
                data.bduss = acc.bduss;
                data.uid = acc.uid;
            }
            data.cuid = EnvManager.getFallbackId();
            data.uuid = EnvManager.getUuid();
            data.network = networkInfoHelper.getNetworkInfo();
            data.timestamp = String.valueOf(System.currentTimeMillis());
            if (map == null) {
                map = new HashMap();
            }

            map.put("page", page);

            // The detail is the message plus a newline, when a message is present, followed by the
            // full stack trace. The whole text is URI-encoded before it goes into the note.
            StringBuilder detail = new StringBuilder();
            if (!TextUtils.isEmpty(msg)) {
                detail.append(msg).append("\n");
            }
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                detail.append(sw.toString());
            }
            map.put("detail", Uri.encode(detail.toString()));
            map.put("level", "fatal");

            map.put("CompLogfrom", 1);
            map.put("ChannelSdkId", EnvManager.getAppPackageName());
            map.put("SdkVersion", "1.3.0");
            map.put("Appkey", EnvManager.getChannel());

            data.note = map;

            sendStatData(data);
            if (Log.isLoggable(3))
                Log.d("statistics", "onMalformedLog " + data);
        }

        public final void setPageStateMonitor(PageStateMonitor monitor) {
            this.pageStateMonitor = monitor;
        }

        /**
         * A null component or an http(s) page is logged as "webpage" with its URL. Otherwise the
         * event is "pagepv", the monitor is told about start or end, and the page is keyed as
         * component id plus page; for example component "movie" with page "home" gives
         * "movie_home".
         */
        private void logComponentPage(Context context, Component component, String page, String action) {
            Map stats = new HashMap();
            String actionId;
            if (null == component || page.startsWith("http://") || page.startsWith("https://")) {
                actionId = "webpage";
                stats.put("url", page);
            } else {
                actionId = "pagepv";
                String module = component.getID();

                if (null != pageStateMonitor) {
                    if (action.equals("start")) {
                        pageStateMonitor.onPageStart(context, module, page);
                    } else if (action.equals("end")) {
                        pageStateMonitor.onPageStop(context, module, page);
                    }
                }

                stats.put("page", module + "_" + page);
            }
            // Component id, page and version are added whenever a component is given, including
            // for http pages that belong to a component.
            if (component != null) {
                stats.put("compid", component.getID());
                stats.put("comppage", page);
                stats.put("compv", component.getVersion());
            }
            onEvent(actionId, action, "", stats);
        }

        /**
         * Replaces the base cache helper so that every stored suite carries this device and app
         * header.
         */
        @Override
        protected StatisticsCacheHelper createCacheHelper(Context context,
                                                          int limit) {
            return new SuiteCacheHelper(context, limit);
        }


        /**
         * An inner class, because createSuite reads the outer service's context to reach the
         * WindowManager.
         */
        private final class SuiteCacheHelper extends
                StatisticsCacheHelper {
            public SuiteCacheHelper(Context context, int limit) {
                super(context, limit);
            }

            @Override
            protected final StatDataSuite createSuite() {
                StatDataSuite suite = super.createSuite();
                if (suite != null) {
                    suite.terminal = "Android";
                    // Screen size and density come from the default display; for example a
                    // 1080×1920 screen gives sw "1080" and sh "1920".
                    DisplayMetrics dm = new DisplayMetrics();
                    ((WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay().getMetrics(dm);

                    suite.sw = String.valueOf(dm.widthPixels);
                    suite.sh = String.valueOf(dm.heightPixels);
                    suite.sdpi = String.valueOf(dm.densityDpi);
                    suite.device = Build.MODEL;
                    suite.channel = EnvManager.getUserAgent();
                    suite.log_version = "2.0";
                    suite.app_version = EnvManager.getVersionName();
                    suite.appname = EnvManager.getAppName();
                    suite.os = Build.VERSION.RELEASE;
                }
                return suite;
            }

            /**
             * Stores data under files/compstatistics. A plain file at that path is deleted first
             * so that the directory can be created there.
             */
            @Override
            protected final File getStoreDir() {
                File file = new File(EnvManager.getContext().getFilesDir(),
                        "compstatistics");
                if (!file.isDirectory()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }
        }
    }
}
