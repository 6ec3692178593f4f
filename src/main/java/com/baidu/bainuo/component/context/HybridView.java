/*
 * Hosts one WebView and loads either an installed component page or a web page into it, with a tip
 * view covering the loading and error states. loadUrl sends any URL that does not start with
 * "http" to loadLocalComp, which hands compid and comppage to ComponentLoader; a resolved page
 * arrives through loadLocalCompDone. Other URLs go through loadWebComp, and both paths end in
 * doLoadUrl. The inner chrome and view clients consult optional caller-supplied clients first,
 * pass JS prompt calls to HybridBridge, inject the bridge script and route navigation. The
 * bnjsReady flag, set by setBnjsReady, gates JavaScript callbacks, and account or location changes
 * that arrive earlier are queued and replayed once it is set.
 */
package com.baidu.bainuo.component.context;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.context.view.DefaultPageTipView;
import com.baidu.bainuo.component.context.view.HybridContainerView;
import com.baidu.bainuo.component.context.view.ScrollWebView;
import com.baidu.bainuo.component.context.view.TipView;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.provider.monitor.CompPageStat;
import com.baidu.bainuo.component.provider.monitor.PageLoadTimer;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.service.JsbPreloadManager;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.WebViewChecker;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.util.LooperHolder;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * webView的状态控制、数据加载
 */
public class HybridView extends HybridContainerView {

    /**
     * User-facing text that loadLocalCompDone shows with code 413; showError appends the code in
     * parentheses.
     */
    private static final String ERRORMSG = "页面有些问题，请稍后再试";
    static String TAG = "comp_hybridview";
    /**
     * Started in init, reset on reload and reported in onCompPageLoaded; onStop sends a "drop"
     * event only while it is still unreported.
     */
    public CompPageStat pageLandedMonitor; // 页面到达监控
    /**
     * Reset for each local load, marked at doLoadUrl when a page name is known, and marked loaded
     * in onCompPageLoaded.
     */
    public PageLoadTimer pageSpeedMonitor; // 页面加速监控
    // 组件加载开始时间
    Long startLoadComp;
    /**
     * Set to null by destory; checkLifecycle then returns false, so every load and callback path
     * stops after teardown.
     */
    WebView mWebView;
    Component comp;
    /**
     * Raw URL last given to loadUrl. reload reuses it, and onStop parses its compid and comppage
     * query parameters.
     */
    String lastLoadUrl;
    DefaultPageTipView mPageTipView;
    /**
     * Used together with websiteUrl, and only one of the two is set at a time: a local load sets
     * the name and clears the URL, a web load does the reverse.
     */
    private String compPageName;
    private String websiteUrl;
    private TipView tipView;
    private String lastLoadCompId;
    /**
     * Caller-supplied delegate that HybridWebViewClient calls first; it is only stored and is
     * never installed on the WebView itself.
     */
    private WebViewClient webViewClient;
    /**
     * Caller-supplied delegate that HybridWebChromeClient consults before its own handling.
     */
    private WebChromeClient webChromeClient;
    // 是否在 onPageFinished 时注入 JS
    private boolean injectJsAtPageFinish = false;
    /**
     * Cleared by every doLoadUrl and set by setBnjsReady; while it is false, JS calls are skipped
     * and service changes are queued.
     */
    private boolean bnjsReady;
    /**
     * Created lazily. Because it is a set, several changes to one service before the bridge is
     * ready collapse into a single replay.
     */
    private HashSet delayPostServiceChange;
    /**
     * When false, neither onProgressChanged nor onPageFinished injects the bridge script. It can
     * only be changed before the bridge is ready.
     */
    private boolean injectJavascript = true;
    private LocalConfigChangedListener localConfigChangedListener;
    /**
     * 是否是预加载页面
     */
    private boolean isPreloadHybridView = false;

    /**
     * 判断是否需要重新统计
     */
    private boolean isASSembleErrorStatistics = false;
    /**
     * 统计的时候 加载的状态， 默认是STATE_NONE
     */
    int loadStatetatistics = LoadState.STATE_NONE;
    /**
     * 预加载且需要登录 的页面， 等默认登录完成后在load
     */
    public boolean preloadAndNeedLogin = false;

    /**
     * Registered on attach and removed in destory. startTime stays -1 until the first onStart, so
     * an onStop before any start sends no drop event.
     */
    private LifeCycleListener lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {
        private long startTime = -1L;

        @Override
        public void onStart() {
            super.onStart();
            startTime = SystemClock.elapsedRealtime();
        }

        @Override
        public void onStop() {
            super.onStop();

            // report pv drop
            if (pageLandedMonitor!=null && !pageLandedMonitor.isReported() && startTime > 0
                    && !TextUtils.isEmpty(lastLoadUrl)) {
                // Time on screen since the latest onStart, sent as "runloop".
                long elapsed = SystemClock.elapsedRealtime() - startTime;
                Uri uri = Uri.parse(lastLoadUrl);
                String compId = uri.getQueryParameter("compid");
                String compPage = uri.getQueryParameter("comppage");
                if (!TextUtils.isEmpty(compPage) && !TextUtils.isEmpty(compId)) {
                    ServiceRegistry.CompStatistics statistics = ServiceRegistry.getInstance()
                            .getStatisticsService();
                    getActivityContext();
                    Component comp = HybridView.this.comp;

                    if (!TextUtils.isEmpty(compId) && !TextUtils.isEmpty(compPage)) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("page", compId + "_" + compPage);
                        map.put("runloop", elapsed);
                        map.put("compid", compId);
                        map.put("comppage", compPage);

                        if (comp != null) {
                            map.put("compv", comp.getVersion());
                        }

                        statistics.onEvent("pagepv", "drop", "", map);
                    }
                }
            }

            // 重置，避免数据不准
            if (pageLandedMonitor != null) {
                // Runs whether or not a drop event was sent above.
                pageLandedMonitor.recordRunloop();
            }

            if (comp!=null) {
                // Counterpart of markComponentInUse in loadLocalCompDone; it runs on every stop
                // while a component is set.
                ServiceRegistry.getInstance().getCompManager().markComponentIdle(comp);
            }

        }

        @Override
        public void onResume() {
            try {
                if (mWebView != null) {
                    // onResume is public only from API 11. Older versions reach it by reflection,
                    // and any failure is logged and swallowed so the statistics and super.onResume
                    // still run.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        mWebView.onResume();
                    } else {
                        //noinspection JavaReflectionMemberAccess
                        Method m = mWebView.getClass().getMethod("onResume", (Class[]) null);
                        m.invoke(mWebView, (Object[]) null);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "恢复webView失败");
                e.printStackTrace();
            }
            // Page statistics start only after a page name or website URL is known.
            if (getCompPage() != null) {
                ServiceRegistry.getInstance().getStatisticsService()
                        .onComponentPageStart(getActivityContext(), comp, getCompPage());
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            try {
                if (mWebView != null) {
                    // 过旧的 WebView 在页面关闭时不暂停
                    Activity activity = getAttachActivity();
                    // Pauses unless the WebView is outdated and the activity is finishing.
                    // Outdated with a finishing activity skips the pause; outdated with the
                    // activity still running, or with no activity, pauses.
                    if (!WebViewChecker.isWebViewOutdated(mWebView.getContext())
                            || activity == null || !activity.isFinishing()) {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            mWebView.onPause();
                        } else {
                            //noinspection JavaReflectionMemberAccess
                            Method m = mWebView.getClass().getMethod("onPause", (Class[]) null);
                            m.invoke(mWebView, (Object[]) null);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "暂停webView失败");
                e.printStackTrace();
            }
            // Mirrors the page-start statistics sent in onResume.
            if (getCompPage() != null) {
                ServiceRegistry.getInstance().getStatisticsService()
                        .onComponentPageStop(getActivityContext(), comp, getCompPage());
            }
            super.onPause();
        }
    };

    public HybridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor runs init, so the WebView, monitors and config listeners exist before
        // attach.
        init();
    }

    public HybridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HybridView(Context context) {
        super(context);
        init();
    }
    /**
     * 设置该HybridView为预加载web view
     */
    void setAsPreload(){
        // Changes what loadLocalCompDone does for pages that need login: instead of starting a
        // login it only sets preloadAndNeedLogin.
        isPreloadHybridView = true;
    }
    public boolean isPreloadAndNeedLogin(){
        return preloadAndNeedLogin;
    }

    @Override
    public void attach(Activity activity, HybridViewContext context) {
        super.attach(activity, context);
        // Lifecycle callbacks, and with them the pause, resume and drop statistics, begin only
        // after attach.
        registerLifeCycleListener(lifeCycleListener);
    }

    @Override
    public void attach(Fragment fragment, HybridViewContext context) {
        super.attach(fragment, context);
        // Same registration as the activity variant, for a fragment host.
        registerLifeCycleListener(lifeCycleListener);
    }

    private void init() {
        // setupView must run first because it creates mWebView, which setupWebSettings configures.
        setupView();
        setupWebSettings(mWebView);
        pageSpeedMonitor = new PageLoadTimer();
        pageLandedMonitor = new CompPageStat();
        // The landing monitor starts timing at construction, not at the first load.
        pageLandedMonitor.markStart();

        CompConfigService configService = ServiceRegistry.getInstance().getConfigService();
        localConfigChangedListener = new ConfigChangeListener(this);
        // The same listener watches the "account" and "location" keys; destory removes it from
        // every key.
        configService.addLocalListener("account", localConfigChangedListener);
        configService.addLocalListener("location", localConfigChangedListener);
    }

    /**
     * 初始化webview 这里使用 ScrollWebview 只提供功能，不再改变webview 的样式
     */
    protected void setupView() {
        // An override of this method must assign mWebView, because setupWebSettings,
        // checkLifecycle and every load path read it.
        ScrollWebView webView = new ScrollWebView(getContext());
        this.addView(webView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mWebView = webView;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebSettings(WebView webView) {
        // Guards against a setupView override that left the WebView unset.
        if (webView == null) {
            return;
        }
        WebSettings webSettings = webView.getSettings();
        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 关闭密码保存提醒功能
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // 启用JS
        webSettings.setJavaScriptEnabled(true);
        // Enables zoom, wide viewport, overview mode, database and DOM storage, geolocation, file
        // access and script-opened windows, which the hybrid pages rely on.
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // user agent
        webSettings.setUserAgentString(EnvManager.getClientName());

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Removes these JavaScript interface names from pages on API 11 and newer.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // 启用chrome 调试
        if (EnvManager.isLogEnabled()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // This is a static WebView setting, so debugging applies to every WebView in the
                // process when logging is on.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Installs the inner clients; caller-supplied clients are reached only through them.
        WebChromeClient webChromeClient = createWebChromeClient();
        if (webChromeClient != null) {
            webView.setWebChromeClient(webChromeClient);
        }
        WebViewClient webViewClient = createWebViewClient();
        if (webViewClient != null) {
            webView.setWebViewClient(webViewClient);
        }
    }

    private WebChromeClient createWebChromeClient() {
        return new HybridWebChromeClient();
    }

    private WebViewClient createWebViewClient() {
        return new HybridWebViewClient();
    }

    /**
     * Stores the delegate only; the installed HybridWebChromeClient forwards to it.
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
    }

    /**
     * Returns silently after destroy and throws on an empty URL. The stored URL and component id
     * are reused later by reload.
     */
    public void loadUrl(String url, String referComponentId) {
        if (!checkLifecycle()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        if (Log.isLoggable(3)) {
            Log.d(TAG, "load url:" + url + ", compId:" + referComponentId);
        }

        lastLoadUrl = url;
        lastLoadCompId = referComponentId;

        if (!url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            String compId = uri.getQueryParameter("compid");
            String compPage = uri.getQueryParameter("comppage");

            if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
                throw new IllegalArgumentException("compId or compPage is null");
            }

            loadLocalComp(compId, compPage);
        } else {
            loadWebComp(referComponentId, url);
        }
    }

    /**
     * Does nothing if nothing was loaded. Otherwise it restarts both monitors and goes through
     * loadUrl again, so a local component is resolved anew.
     */
    public void reload() {
        if (!TextUtils.isEmpty(lastLoadUrl)) {
            getTipView().showLoading();
            if (pageSpeedMonitor != null) {
                pageSpeedMonitor.clear();
                pageSpeedMonitor.setLastLoadTime(SystemClock.elapsedRealtime());
            }
            if (pageLandedMonitor != null) {
                pageLandedMonitor.reset();
                pageLandedMonitor.appendDetail(false, "[reload url:" + lastLoadUrl + "]");
            }
            if (Log.isLoggable(3)) {
                Log.d(TAG, "reload url:" + lastLoadUrl);
            }
            loadUrl(lastLoadUrl,lastLoadCompId);
        }
    }

    private void loadLocalComp(String compId, String compPage) {
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(compPage)) {
            throw new IllegalArgumentException("compId or compPage is null");
        }
        // The tip view is created on first use here if it does not exist yet.
        getTipView().showLoading();
        //进行统计
        startLoadComp = System.currentTimeMillis();
        /**
         * 重置加载状态， 这里统计一下
         */
        loadStatetatistics = LoadState.STATE_NONE;

        pageLandedMonitor.appendDetail(false, "[resolve comp:" + compId + "," + compPage + "]");
        pageSpeedMonitor.reset();
       // Resolution is asynchronous, and the handler is given this view.
       new ComponentLoader().loadComponent(compId, compPage, new CompLoadHandler(this));
    }

    /**
     * 在下载组件之前统计一下磁盘剩余空间
     */
    final void loadAssembleNoSpaceErrorStatistics() {
        // The flag makes the storage report run at most once per view.
        if (!isASSembleErrorStatistics) {
            HashMap<String, Object> spaceMaps = new HashMap<>();

            File rootDirectory = Environment.getDataDirectory();
            StatFs statFs = new StatFs(rootDirectory.getPath());
            // Total bytes are block size times block count, computed as long: 4096-byte blocks
            // times 1,000,000 blocks gives about 4.1 GB.
            long blockSize = statFs.getBlockSize();
            /**
             * rom 总空间
             */
            spaceMaps.put("diskRomTotalSpace", statFs.getBlockCount() * blockSize);

            File file = Environment.getDataDirectory();
            StatFs userDataFs = new StatFs(file.getPath());
            long availableSpace = userDataFs.getBlockSize();
            /**
             * rom 剩余空间
             */
            spaceMaps.put("diskRomSpareSpace", userDataFs.getAvailableBlocks() * availableSpace);

            // The SD values stay 0 when external storage is not mounted, so the event always
            // carries all four keys.
            long avail = 0l;
            long total = 0l;
            if (FileUtils.isExternalStorageMounted()) {
                File file1 = Environment.getExternalStorageDirectory();
                StatFs statSDFs = new StatFs(file1.getPath());
                long blockSize2 = statSDFs.getBlockSize();
                total = statSDFs.getBlockCount() * blockSize2;
            }
            /**
             * SD 卡总空间
             */
            spaceMaps.put("diskSdTotalSpace", total);
            if (FileUtils.isExternalStorageMounted()) {
                File file1 = Environment.getExternalStorageDirectory();
                StatFs statSDFs = new StatFs(file1.getPath());
                long blockSize2 = statSDFs.getBlockSize();
                avail = statSDFs.getAvailableBlocks() * blockSize2;
            }
            /**
             * SD卡剩余空间
             */
            spaceMaps.put("diskSdSpareSpace", avail);
            StatisticsService statService =
                    (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
            // Sends the four disk-space values as one "CompDownStorage" event.
            statService.onEventNALog("CompDownStorage", null, null, spaceMaps);
            isASSembleErrorStatistics = true;
        }

    }

    /**
     * 编译加载状态进行 增加统计
     */
    final void loadCompStatistics(long time) {
        // Needs a component with an id and a version. With no state set the method returns at
        // once.
        if (comp != null && comp.getID() != null && comp.getVersion() != null
                && comp.getVersion() != null) {
            if (LoadState.isNone(loadStatetatistics)) {
                return;
            }
            String type = "";
            // The flags are tested in a fixed order: cancel update, update, download, exist. A
            // combined state such as UPDATE|EXIST (2|8=10) reports "update", and a state matching
            // none leaves the type empty.
            if (LoadState.isCancelUpdate(loadStatetatistics)) {
                type = "cancelUpdate";
            } else if (LoadState.isUpdate(loadStatetatistics)) {
                type = "update";
            } else if (LoadState.isDownload(loadStatetatistics)) {
                type = "download";
                // A fragment host passes its arguments together with the activity intent, and an
                // activity-only host passes null arguments.
                if (getAttachFragment() != null && getActivityContext() != null) {
                    JsbPreloadManager.getInstance().parseIntent(
                            getActivityContext().getIntent(), getAttachFragment().getArguments());
                } else if (getAttachActivity() != null && getActivityContext() != null) {
                    JsbPreloadManager.getInstance().parseIntent(
                            getActivityContext().getIntent(), null);
                }
            } else if (LoadState.isExist(loadStatetatistics)) {
                type = "exist";
            }

            HashMap<String, Object> statisMap = new HashMap<>();
            statisMap.put("compid", comp.getID());
            statisMap.put("compv", comp.getVersion());
            StatisticsService statService =
                    (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
            // The caller-supplied time is sent as the elapsed value of the event.
            statService.onEventElapseNALog("CompDownloadLoading", type, time, statisMap);

        }
    }

    private void loadWebComp(String referComponentId, String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is null");
        }
        getTipView().showLoading();
        // The component is replaced only when a referring id is given; otherwise the previous
        // component stays.
        if (!TextUtils.isEmpty(referComponentId)) {
            comp = ServiceRegistry.getInstance().getCompManager()
                    .getComponent(referComponentId);
        }
        websiteUrl = url;
        // Clearing the page name makes getCompPage return the website URL.
        compPageName = null;
        doLoadUrl(websiteUrl);
    }

    /**
     * The result is dropped if the view was destroyed while the component was being resolved.
     */
    final void loadLocalCompDone(Component comp, CompPage compPage) {
        if (!checkLifecycle()) {
            return;
        }

        // A null component or page shows error 413 instead of loading.
        if (comp != null && compPage != null) {
            this.comp = comp;
            compPageName = compPage.getName();
            websiteUrl = null;
            String url = compPage.getInstaledlFileUrl();
            //检测登陆信息
            if (compPage.needLogin()
                    && !ServiceRegistry.getInstance().getConfigService().getAccount().isLogin) {
                // Reset each time, so the flag describes only the latest load.
                preloadAndNeedLogin = false;
                if(isPreloadHybridView) {
                    preloadAndNeedLogin = true;
                } else {
                    //用户没有登陆，则发起登陆请求
                    try {
                        // Non-preload views start the account login asynchronously.
                        // LoginCheckCallback carries the component and URL to load afterwards; if
                        // the call throws, the view is torn down and the host navigates back.
                        HybridBridge.getInstance().invokeActionAsync(this, "account",
                                "login", null, this.comp, compPage.getName(), new LoginCheckCallback(this, comp,url));
                    } catch (Exception e) {
                        e.printStackTrace();
                        destory();
                        back(false, true);
                    }
                }
            } else {
                // Marks the component in use before loading; onStop marks it idle again.
                ServiceRegistry.getInstance().getCompManager().markComponentInUse(comp
                        .getID());
                doLoadUrl(url);
            }
        } else {
            showError(413, ERRORMSG, 1);
        }
    }



    /**
     * Stops the current load and clears bnjsReady, so the new page gets the bridge injected again.
     */
    final void doLoadUrl(String url) {
        if (!checkLifecycle()) {
            return;
        }
        mWebView.stopLoading();
        bnjsReady = false;
        if (!TextUtils.isEmpty(compPageName) && pageSpeedMonitor != null) {
            pageSpeedMonitor.markPageStart(getComp(), compPageName);
        }
        if (pageLandedMonitor != null) {
            pageLandedMonitor.setComponent(getComp(), getCompPage());
            pageLandedMonitor.appendDetail(false, "[load url:" + url + "]");
        }
        // Web URLs load as given. Other URLs, such as installed component files, load with a fixed
        // Referer header.
        if (url.startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", "http://www.portal.example");
            mWebView.loadUrl(url, headers);
        }
    }

    /**
     * Ignored after destroy. Code 413 with ERRORMSG displays "<message> (413)", and the code is
     * also added as a marker to the landing monitor.
     */
    final void showError(int code, String msg, int level) {
        if (!checkLifecycle()) {
            return;
        }
        if (pageLandedMonitor != null) {
            pageLandedMonitor.addMarker(String.valueOf(code));
        }
        StringBuilder builder = new StringBuilder();
        builder.append(msg).append(" (").append(code).append(")");
        msg = builder.toString();
        getTipView().showError(msg, level, code);
        builder.delete(0, msg.length());
    }

    /**
     * Replays the queued changes. Since bnjsReady is now true, onServiceChanged calls into
     * JavaScript instead of queueing again, and each entry is removed so the set ends empty.
     */
    @Override
    public void setBnjsReady() {
        bnjsReady = true;
        if (delayPostServiceChange != null && delayPostServiceChange.size() != 0) {
            // Uses the same lock as the add in onServiceChanged.
            synchronized (delayPostServiceChange) {
                for (Iterator it = delayPostServiceChange.iterator(); it.hasNext();) {
                    String serviceName = it.next().toString();
                    onServiceChanged(serviceName);
                    it.remove();
                }
            }
        }
    }

    /**
     * Network images blocked in onPageStarted are unblocked here. When preloading is enabled, a
     * preload is scheduled 1000 ms later on the main looper.
     */
    @Override
    public void onCompPageLoaded() {
        if (pageSpeedMonitor != null) {
            pageSpeedMonitor.markPageLoaded();
        }
        if (pageLandedMonitor != null) {
            pageLandedMonitor.appendDetail(true, null);
            pageLandedMonitor.report();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWebView().getSettings().setBlockNetworkImage(false);
        }
        if (HybridViewPreloader.isEnabled()) {
            // begin preload if ok
            new Handler(Looper.getMainLooper()).postDelayed(new PreloadRunnable(this), 1000);
        }
    }

    /**
     * False once destory has cleared the WebView; otherwise the container decides.
     */
    @Override
    public boolean checkLifecycle() {
        if (mWebView == null) {
            return false;
        }
        return super.checkLifecycle();
    }

    /**
     * Returns the previous value, so callers can read the flag and then restore it.
     */
    @Override
    public boolean setInjectJsAtPageFinish(boolean inject) {
        boolean prev = injectJsAtPageFinish;
        injectJsAtPageFinish = inject;
        return prev;
    }

    /**
     * In-app navigation: injection is deferred to page finish, and the null component id keeps the
     * current component for web URLs.
     */
    @Override
    public void loadPage(String url) {
        // comp应用内跳转
        setInjectJsAtPageFinish(true);
        loadUrl(url,null);
    }

    @Override
    public Component getComp() {
        return comp;
    }

    @Override
    public String getCompPage() {
        // Null before any load.
        return !TextUtils.isEmpty(compPageName) ? compPageName : websiteUrl;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * The first call creates a HybridViewTipView and adds a full-size DefaultPageTipView, hidden,
     * kept in mPageTipView. If customTipView ran first, neither is created and mPageTipView stays
     * null.
     */
    @Override
    public TipView getTipView() {
        if (tipView == null) {
            tipView = new HybridViewTipView(this);
            DefaultPageTipView tipView = new DefaultPageTipView(getContext());
            this.addView(tipView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            tipView.hide(200);
            this.mPageTipView = tipView;
        }
        return tipView;
    }

    /**
     * Replaces the tip view used by all loading and error calls.
     */
    public void customTipView(TipView tipView) {
        this.tipView = tipView;
    }

    /**
     * 设置窗口可见状态
     */
    public void setJSBridgeStatus(boolean showing) {
        // Does nothing until the bridge is ready; then it passes the flag to BNJS._setStatus in
        // the page.
        if (!bnjsReady) {
            return;
        }

        // 页面处于隐藏显示模式
        if (showing) {
            HybridBridge.getInstance().loadJavascript(this,
                    "javascript:window.BNJS._setStatus(true)");
        } else {
            HybridBridge.getInstance().loadJavascript(this,
                    "javascript:window.BNJS._setStatus(false)");
        }
    }

    /**
     * 设置javascript桥的开关
     * @return bridge 已就绪时返回 false，否则返回 true
     */
    public boolean setInjectJavascript(boolean injectJavascript) {
        // Locked once the bridge is ready; false tells the caller the value was ignored.
        if (bnjsReady) {
            return false;
        }
        this.injectJavascript = injectJavascript;
        return true;
    }

    /**
     * Empty names are ignored. When ready, only "account" and "location" push updates into the
     * page. Before that, any name is queued, but on replay other names again do nothing.
     */
    final void onServiceChanged(String servieName) {
        if (!TextUtils.isEmpty(servieName)) {
            if (bnjsReady) {
                if ("account".equals(servieName)) {
                    callJavascript("account", "getAccount", "_updateAccount");
                } else if ("location".equals(servieName)) {
                    callJavascript("location", "getLocation", "_updateLocation");
                }
            } else {
                if (delayPostServiceChange == null) {
                    delayPostServiceChange = new HashSet();
                }
                synchronized (delayPostServiceChange) {
                    delayPostServiceChange.add(servieName);
                }
            }
        }
    }

    /**
     * Invokes the native action synchronously and passes its response into the page, for example
     * "javascript:window.BNJS._updateAccount(<response>)". Exceptions are printed and swallowed.
     */
    private void callJavascript(String serviceName, String aName, String methodName) {
        if (!bnjsReady) {
            return;
        }
        try {
            NativeResponse response;
            if (comp == null) {
                // Without a component, the shared FakeComponent instance is reset and given the
                // page name as its compid before the call.
                FakeComponent fakeComp = FakeComponent.instance();
                fakeComp.resetComp();
                fakeComp.setCompid(getCompPage());
                response = HybridBridge.getInstance().invokeAction(HybridView.this,
                        serviceName, aName, null, fakeComp, getCompPage(), true);
            } else {
                response = HybridBridge.getInstance().invokeAction(HybridView.this,
                        serviceName, aName, null, getComp(), getCompPage(), true);
            }
            HybridBridge.getInstance().loadJavascript(HybridView.this,
                    "javascript:window.BNJS." + methodName + "("
                            + response.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides the timer's start time with a caller-supplied value.
     */
    public void setE2EStartTime(long startTime) {
        pageSpeedMonitor.setLastLoadTime(startTime);
    }

    /**
     * 销毁当前hybridview
     */
    public void destory() {
        // Tells the page it is hidden while the bridge still works.
        setJSBridgeStatus(false);
        if (mWebView != null) {
            final WebView temp = mWebView;
            mWebView.stopLoading();
            // The replacement clients take over callbacks that arrive after teardown, so the
            // hybrid clients no longer act on them.
            temp.setWebViewClient(new BlankPageWebViewClient(this, temp));
            temp.setWebChromeClient(new JsPromptChromeClient(this));
            mWebView.removeAllViews();
            try {
                mWebView.loadUrl("about:blank");
                // Outdated WebViews are blanked but not destroyed.
                if (!com.baidu.bainuo.component.utils.WebViewChecker.isWebViewOutdated(mWebView.getContext())) {
                    mWebView.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes checkLifecycle fail from here on.
            mWebView = null;
        }
        this.removeAllViews();
        // Stops the account and location updates registered in init.
        ServiceRegistry.getInstance().getConfigService()
                .removeLocalListenerFromAll(localConfigChangedListener);
        this.removeLifeCycleListener(lifeCycleListener);
    }

    /**
     * 加载状态
     */
    public static final class LoadState {

        /**
         * Bit flags, so several states can be combined and tested separately; STATE_NONE is 0.
         */
        public static int STATE_NONE = 0; //无状态
        public static int STATE_DOWNLOAD = 1; //下载
        public static int STATE_UPDATE = 1 << 1;//1左移1位 表示更新（可能更新一个文件，可能更新多个）
        public static int STATE_CANCEL_UPDATE = 1 << 2;//取消更新
        public static int STATE_EXIST = 1 << 3;//已经下载
        /**
         * 是否是以已存在状态进行加载
         */
        public static boolean isExist(int state) {
            // A mask test: state 9 (DOWNLOAD|EXIST) makes both isExist and isDownload true.
            return (STATE_EXIST & state) == STATE_EXIST;
        }


        public static boolean isDownload(int state) {
            return (STATE_DOWNLOAD & state) == STATE_DOWNLOAD;
        }

        public static boolean isUpdate(int state) {
            return (STATE_UPDATE & state) == STATE_UPDATE;
        }

        public static boolean isCancelUpdate(int state) {
            return (STATE_CANCEL_UPDATE & state) == STATE_CANCEL_UPDATE;
        }

        public static boolean isNone(int state) {
            // (0 | state) equals 0 only when state is 0.
            return (STATE_NONE | state) == STATE_NONE;
        }


    }


    /**
     * Each callback gives the caller's delegate the first chance to handle it.
     */
    public final class HybridWebChromeClient extends WebChromeClient {
        final HybridView hybridView = HybridView.this;

        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Formatted as "text,source:<source>(<line>)".
            String msg = consoleMessage.message() + ",source:" +
                    consoleMessage.sourceId() + "("
                    + consoleMessage.lineNumber() + ")";

            // Error messages are reported before the delegate is consulted, so a delegate cannot
            // suppress the report. The report is posted to the LooperHolder looper.
            if(consoleMessage.messageLevel() ==  ConsoleMessage.MessageLevel.ERROR){
                Map<String,String> stats = new HashMap<String,String>();

                if(getComp() != null && !TextUtils.isEmpty(getComp().getID())){

                    if(!TextUtils.isEmpty( getComp().getVersion())){
                        stats.put("compv",getComp().getVersion());
                    }
                    stats.put("comppage",getCompPage());
                    stats.put("detail",msg);
                    stats.put("compid",getComp().getID());

                    Handler handler = new Handler(LooperHolder.getLooper());
                    handler.post(new CompPageErrorRunnable(this, stats));
                }
            }

            // A delegate returning true skips the log output. Either way, the message counts as
            // handled.
            if (webChromeClient != null) {
                if (webChromeClient.onConsoleMessage(consoleMessage)) {
                    return true;
                }
            }
            if (EnvManager.isLogEnabled()) {
                msg = "[console]" + msg;
                switch (consoleMessage.messageLevel()) {
                    case DEBUG:
                        Log.d(TAG, msg);
                        break;
                    case LOG:
                        Log.d(TAG, msg);
                        break;
                    case WARNING:
                        Log.w(TAG, msg);
                        break;
                    case ERROR:
                        Log.e(TAG, msg);
                        break;
                    case TIP:
                    default:
                        Log.d(TAG, msg);
                        break;
                }
            }

            return true;
        }

        @Override
        public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
            String msg = message + ",source:" +
                    sourceID + "("
                    + lineNumber + ")";
            Map<String,String> stats = new HashMap<String,String>();

            if(getComp() != null && !TextUtils.isEmpty(getComp().getID())){

                if(!TextUtils.isEmpty( getComp().getVersion())){
                    stats.put("compv",getComp().getVersion());
                }
                stats.put("comppage",getCompPage());
                stats.put("detail",msg);
                stats.put("compid",getComp().getID());

                Handler handler = new Handler(LooperHolder.getLooper());
                handler.post(new CompPageErrorReportRunnable(this, stats));
            }


            if (webChromeClient != null) {
                webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            }
            msg = "[console]" + msg;
            if (EnvManager.isLogEnabled()) {
                Log.d(TAG, msg);
            }

            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The default alert appears only when no delegate handled it and the view is still
            // alive; otherwise the call counts as handled.
            if ((webChromeClient == null || !webChromeClient.onJsAlert(view, url, message, result))
                    && checkLifecycle()) {
                return super.onJsAlert(view, url, message, result);
            }
            return true;
        }


        /**
         * to support hybrid protocol
         */
        @Override
        public final boolean onJsPrompt(WebView view, String url, String message,
                                        String defaultValue, JsPromptResult result) {

            // Prompts are the channel from JS to native: the message names the action and
            // defaultValue holds its JSON arguments.
            if (webChromeClient != null) {
                if (webChromeClient.onJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                }
            }


            NativeResponse response = null;

            // A destroyed view answers every call with a failure response.
            if (!checkLifecycle()) {
                // hybridview 已销毁，直接返回失败
                result.confirm(NativeResponse.fail().toString());
                return true;
            }

            try {
                JSONObject args = null;
                // An empty string, "{}" or "undefined" means no arguments. Malformed JSON is
                // logged, and the call proceeds with null arguments.
                if (defaultValue != null && !defaultValue.equals("")
                        && !defaultValue.equals("{}") && !defaultValue.equals("undefined")) {
                    try {
                        args = new JSONObject(defaultValue);
                    } catch (Exception e) {
                        Log.w(TAG, "read args fail, defaultValue: " + defaultValue, e);
                    }
                }
                response = HybridBridge.getInstance().handleRequest(HybridView.this, message,
                        args, HybridView.this.getComp(), HybridView.this.getCompPage());
            } catch (VersionNotFoundException notFoundException) {
                // Each failure type maps to its own failure response, and any other exception
                // gives a generic failure.
                response = NativeResponse.fail(1L, "");
                notFoundException.printStackTrace();
            } catch (ActionPermissionsException permissionsException) {
                // 权限不符合的情况，参数不合法
                response = NativeResponse.fail(ErrorCode.COMMON_ERR_ACTION_PERMISSIONS, "");
            } catch (ActionNotExistException e) {
                response = NativeResponse.fail(ErrorCode.COMMON_ERR_ACTION_NOTEXIST, "");
            } catch (Exception e) {
                e.printStackTrace();
                response = NativeResponse.fail();
            }

            // The response goes back to JS as the prompt's return value. Only a null response
            // falls back to the default prompt.
            if (response != null) {
                result.confirm(response.toString());
                return true;
            }

            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin,
                                                             GeolocationPermissions.Callback callback) {
            // The delegate is told about the request, and this view still shows its own dialog.
            if (webChromeClient != null) {
                webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            askGeolocationPermission(origin, callback);

            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * With no activity, or a finishing one, the request is denied. Allow grants it; deny or
         * cancel refuses it. The retain flag is always false, so the question is asked again next
         * time.
         */
        private void askGeolocationPermission(final String origin,
                                              final GeolocationPermissions.Callback callback) {
            Activity activity = getAttachActivity();
            if (activity == null || activity.isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            Log.i(TAG, "onProgressChanged 加载进度条：" + newProgress);
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(view, newProgress);
            }
            // Above 10% progress, the bridge is injected unless injection was requested for page
            // finish, as loadPage does. Each later progress update repeats this until
            // setBnjsReady. The flag is read by clearing it and then restored.
            if (injectJavascript && !bnjsReady && newProgress > 10) {
                boolean inject = setInjectJsAtPageFinish(false);
                if (!inject) {
                    HybridBridge.getInstance().injectScript(HybridView.this);
                    Log.i(TAG, "timeline inject js interface completely on progress " + newProgress);
                }
                setInjectJsAtPageFinish(inject);
            }

            super.onProgressChanged(view, newProgress);
        }


    }

    public final class HybridWebViewClient extends WebViewClient {
        /**
         * Both times use uptime: pageStartTime is set in onPageStarted and errorTime in
         * onReceivedError.
         */
        private long pageStartTime = 0L;
        private long errorTime = 0;

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webViewClient != null) {
                webViewClient.onPageStarted(view, url, favicon);
            }
            // 页面开始加载时先阻止加载网络图片
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Network images stay blocked until onCompPageLoaded unblocks them.
                view.getSettings().setBlockNetworkImage(true);
            }
            pageStartTime = SystemClock.uptimeMillis();
            Log.i(TAG, "WEB: " + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(final WebView view, final String url) {
            if (webViewClient != null) {
                webViewClient.onPageFinished(view, url);
            }

            // The delegate is notified even after destroy; the work below is not done.
            if (!checkLifecycle()) {
                return;
            }

            boolean inject = false;
            if (injectJavascript) {
                // The script is injected when page-finish injection was requested or the bridge is
                // not ready yet. The flag then keeps whether it injected, and it ends false when
                // injection is off.
                inject = setInjectJsAtPageFinish(false);
                inject = inject || !bnjsReady;
                if (inject) {
                    HybridBridge.getInstance().injectScript(HybridView.this);
                    Log.i(TAG, "timeline inject js interface completely on pagefinish");
                }
            }
            setInjectJsAtPageFinish(inject);

            // Web pages are marked loaded and the tip view hidden here; other URLs are not handled
            // at this point.
            if (url.startsWith("http")) {
                onCompPageLoaded();
                getTipView().hide(200);
            }


            long diff = SystemClock.uptimeMillis() - errorTime;
            if (diff > 0 && diff < 200) {
                // 在错误出现的200ms时间段内完成加载，则不再
                // 报告正常打开页面。
                return;
            }

            // Time from the latest onPageStarted, logged only.
            long elapsed = SystemClock.uptimeMillis() - pageStartTime;
            Log.i(TAG, "WEB ELAPSE: " + elapsed + "ms");
            super.onPageFinished(view, url);
        }

        @Override
        public final void onReceivedError(final WebView view, int errorCode, String description,
                                          String failingUrl) {
            if (webViewClient != null) {
                webViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }

            if (!checkLifecycle()) {
                return;
            }

            super.onReceivedError(view, errorCode, description, failingUrl);
            // Recorded so onPageFinished can tell a finish shortly after an error.
            errorTime = SystemClock.uptimeMillis();
            // A failing web URL is replaced by a blank page before the error tip is shown.
            if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith("http")) {
                getWebView().loadUrl("about:blank");
            }
            // Empty message, level 1 and code -1.
            getTipView().showError("", 1, -1);
        }

        @SuppressWarnings("deprecation")
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The delegate may claim the URL first. After destroy, every navigation is swallowed.
            if (webViewClient != null) {
                if (webViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }

            if (!checkLifecycle()) {
                return true;
            }

            if (url.startsWith("about:blank")) {
                return true;
            }

            if (url.startsWith("file://")) {
                doLoadUrl(url);
            } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                openExternal(url);
            } else {
                if (url.startsWith("http://maps.google.com/")
                        || url.startsWith("http://www.youtube.com/")
                        || url.startsWith("http://market.android.com/") || url.endsWith(".apk")) {
                    openExternal(url);
                } else {
                    if (url.contains("&tag=external") || url.contains("?tag=external")) {// 外跳
                        // 新开一个url跳转
                        openExternal(url);
                    } else if (url.startsWith("http://") || url.startsWith("https://")) {// 应用内跳转
                        // 在本窗口中打开更新
                        HybridView.this.loadPage(url);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
            return true;
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webViewClient != null) {
                webViewClient.onReceivedSslError(view, handler, error);
            }
            // The load is cancelled whatever the delegate did.
            handler.cancel();// 证书不被信任时不继续加载
        }

        /**
         * Opens the URL with an ACTION_VIEW intent. If that throws, for example because no app can
         * handle it, a short toast shows the URL.
         */
        private void openExternal(String url) {
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                String uri = url;
                uri = "无法打开链接\n" + uri;
                Toast.makeText(getContext(), uri, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
