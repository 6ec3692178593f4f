/*
 * Hosts a HybridView in a pull-to-refresh container and passes lifecycle events, back presses and
 * hybrid actions between the platform and registered listeners. The view is built by whichever
 * comes first: preloadComp, called from CompWebActivity.initFragment, or createRootView. initView
 * builds it only once and takes over a preloaded HybridView from DcpsAPI when that view's
 * ContextProxy accepts the new context. createRootView attaches the view, sets the end-to-end
 * start time and loads the page from the intent unless loading has already happened. Lifecycle
 * callbacks walk lifeCycleListeners under the read lock, while registering and removing take the
 * write lock.
 */
package com.baidu.bainuo.component.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.view.CompRefreshButton;
import com.baidu.bainuo.component.context.view.HybridContainerView;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.pulltorefresh.impl.PullToRefreshAnyView;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class CompWebFragment extends BaseFragment implements HybridContainerView.HybridViewContext {

    /**
     * Set by initView and cleared in onDestroy; most methods here use it without a null check.
     */
    HybridView hybridView;

    private static final String TAG = CompWebFragment.class.getSimpleName();

    private OnActivityResultListener onActivityResultListener;
    private PullToRefreshAnyView pullToRefreshAnyView;
    private boolean pullToRefreshEnabled;

    private CompRefreshButton refreshButton;

    /**
     * Loops over the list take the read lock, and adding or removing takes the write lock.
     */
    List lifeCycleListeners = new ArrayList();
    private ReadWriteLock lifecycleLock = new ReentrantReadWriteLock();
    Lock lifecycleReadLock = lifecycleLock.readLock();
    private Lock lifecycleWriteLock = lifecycleLock.writeLock();

    private static boolean prealodJsbEnv = false;

    /**
     * Set only when initView takes over a preloaded HybridView. While true, preloadComp and
     * createRootView skip loading from the intent.
     */
    private boolean hybridViewPreloaded = false;

    /**
     * Captured when the fragment object is created. It is used as the start time when the intent
     * has no positive "_startTime".
     */
    private long defaultStartTime = SystemClock.elapsedRealtime();

    /**
     * With bridge support, listeners are asked in order, and the first one that returns true
     * consumes the back action; finally still releases the lock on that early return, and no click
     * log is sent. Otherwise the bridge status is set to false. With isGoBack, a BackRunnable runs
     * after 400 ms; without it, the activity closes at once. A click log follows.
     */
    @Override
    public void back(boolean isSupportBridge, boolean isGoBack) {
        if (isSupportBridge) {
            hybridView.setJSBridgeStatus(true);
            lifecycleReadLock.lock();
            try {
                Iterator iterator = lifeCycleListeners.iterator();
                while (iterator.hasNext()) {
                    LifeCycleListener listener = (LifeCycleListener) iterator.next();
                    if (listener.onBack()) {
                        return;
                    }
                }
            } finally {
                lifecycleReadLock.unlock();
            }

        }
        hybridView.setJSBridgeStatus(false);
        if (isGoBack) {
            // new Handler() binds to the current thread's looper, so this path needs a looper
            // thread such as the main thread.
            new Handler().postDelayed(new BackRunnable(this), 400);
        } else {
            back();
        }
        addNaLog();
    }

    /**
     * Component pages log the id, page and version plus a combined key; absolute http or https
     * pages log only the url. Example: id "a" with page "index" logs page "a_index".
     */
    private void addNaLog() {
        if (hybridView == null || hybridView.getComp() == null || hybridView.getCompPage()==null)
            return;

        Component comp = hybridView.getComp();
        String compPage = hybridView.getCompPage();


        HashMap<String, Object> logParam = new HashMap<String, Object>();
        if (!compPage.startsWith("http://") && !compPage.startsWith("https://")) {
            logParam.put("compid", comp.getID());
            logParam.put("comppage", compPage);
            logParam.put("compv", comp.getVersion());
            logParam.put("page", comp.getID() + "_" + compPage);
        } else {
            logParam.put("url", compPage);
        }
        StatisticsService statisticsService = (StatisticsService) ServiceRegistry.getInstance().getService("statistics");
        statisticsService.onEventNALog("clicklog", "4", null, logParam);
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        onActivityResultListener = listener;
    }

    @Override
    public void registerLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            // A repeated registration is ignored, so each listener receives each callback once.
            if (!lifeCycleListeners.contains(listener))
                lifeCycleListeners.add(listener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener listener) {
        lifecycleWriteLock.lock();
        try {
            lifeCycleListeners.remove(listener);
        } finally {
            lifecycleWriteLock.unlock();
        }
    }


    @Override
    public TitleViewInterface getTitleView() {
        return titleDefaultTitleView;
    }

    @Override
    public View getContentView() {
        return getView();
    }

    @Override
    public NativeResponse onHybridActionCall(String actionName, JSONObject param) {
        return null;
    }

    @Override
    public void onHybridActionAsyncCall(String actionName, JSONObject param, BaseAction.AsyncCallback callback) {
        // Only "enablePullToRefresh" is handled, and the callback is not invoked here. Example:
        // {"pullDown":true} enables refresh, while false or a missing key disables it.
        if ("enablePullToRefresh".equals(actionName)) {
            if (param != null) {
                boolean pullDown = param.optBoolean("pullDown");
                if (pullToRefreshAnyView != null && pullDown) {
                    // The flag is kept so that initView applies it if the refresh view is built
                    // later.
                    pullToRefreshEnabled = true;
                    pullToRefreshAnyView.setRefreshEnabled(true);
                } else {
                    pullToRefreshEnabled = false;
                    pullToRefreshAnyView.setRefreshEnabled(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener sees the result before the superclass does.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Each listener gets beforePageEnd and then onDestroy. After that the web view is
        // destroyed, the list is cleared and hybridView becomes null.
        lifecycleReadLock.lock();
        try {
            Iterator iterator = this.lifeCycleListeners.iterator();

            while (iterator.hasNext()) {
                LifeCycleListener listener = (LifeCycleListener) iterator.next();
                listener.beforePageEnd();
                listener.onDestroy();
            }
        } finally {
            lifecycleReadLock.unlock();
        }

        if (hybridView != null) {
            hybridView.destory();
        }
        this.lifeCycleListeners.clear();
        hybridView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // onResume, onPause, onStart and onStop all notify the listeners before calling the
        // superclass.
        lifecycleReadLock.lock();
        try {

            Iterator iterator = this.lifeCycleListeners.iterator();

            while (iterator.hasNext()) {
                LifeCycleListener element1 = (LifeCycleListener) iterator.next();
                element1.onResume();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        lifecycleReadLock.lock();
        try {

            Iterator iterator = this.lifeCycleListeners.iterator();

            while (iterator.hasNext()) {
                LifeCycleListener element1 = (LifeCycleListener) iterator.next();
                element1.onPause();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        lifecycleReadLock.lock();
        try {

            Iterator iterator = this.lifeCycleListeners.iterator();

            while (iterator.hasNext()) {
                LifeCycleListener element1 = (LifeCycleListener) iterator.next();
                element1.onStart();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        lifecycleReadLock.lock();
        try {

            Iterator iterator = this.lifeCycleListeners.iterator();

            while (iterator.hasNext()) {
                LifeCycleListener element1 = (LifeCycleListener) iterator.next();
                element1.onStop();
            }
        } finally {
            lifecycleReadLock.unlock();
        }
        super.onStop();
    }

    /**
     * Static, so it can run before any fragment exists. It returns at once on a null intent.
     * Otherwise it updates the JSB string only for hosts that DcpsAPI knows and only while no
     * preload is marked, then logs the elapsed milliseconds.
     */
    public static void preloadJSBEnv(Intent intent) {
        long timeStart = SystemClock.elapsedRealtime();
        if(null == intent) {
            return;
        }
        Uri data = intent.getData();
        if (null != data && DcpsAPI.isHostExist(data.getHost())) {
            if (!DcpsAPI.isPreloadJsbEnv()){
                DcpsAPI.updateJsbString(intent, null, true);
                long costTime = SystemClock.elapsedRealtime() - timeStart;
                Log.d(TAG, "preload jsbenv:" + costTime + "ms");
            }
        }
    }

    /**
     * Called from onAttach once a preloaded environment has been used.
     */
    public static void resetPreloadJsbEnvState() {
        DcpsAPI.resetPreloadJsbEnv();
    }

    /**
     * Builds the view with this context and no parent, then loads from the intent unless a
     * preloaded view was taken over. Because rootView is then set, the later initView call from
     * createRootView only detaches it from any old parent.
     */
    public void preloadComp(Context context, Intent intent) {
        Log.i(TAG, "CompWebFragment is begin now");
        initView(context, LayoutInflater.from(context), null, null);
        if (!hybridViewPreloaded) {
            loadComp(hybridView, intent);
        }
    }

    /**
     * Either uses the preloaded JSB environment and resets its mark, or builds it now from the
     * activity intent and the fragment arguments. The hybrid view is attached here when
     * preloadComp created it before this fragment was attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        /***
         *  如果使用预加载的bainuo环境变量
         */
        if (!DcpsAPI.isPreloadJsbEnv()) {
            DcpsAPI.updateJsbString(activity.getIntent(), getArguments(), false);
        } else {
            resetPreloadJsbEnvState();
        }
        if (hybridView != null) {
            hybridView.attach(this, this);
        }
    }

    /**
     * check is auto load comp url
     */
    public boolean autoLoadCompFromIntent() {

        // Needs a live activity, and is true only when the intent URI's host is known to DcpsAPI.
        if (checkLifecycle(this)) {

            Intent i = getActivity().getIntent();
            Uri data = i.getData();
            String host;
            if (data != null && DcpsAPI.isHostExist((host = data.getHost()))) {
                return true;
            }
        }
        return false;

    }

    protected ViewGroup initView(Context context, LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Only the first call builds views. Later calls just remove the existing rootView from its
        // old parent, so onCreateView can add it again.
        if (rootView == null) {
            PullToRefreshAnyView refreshView = new PullToRefreshAnyView(context);
            // A consumed view is used only if its context is a ContextProxy whose
            // setBaseContext(context) returns true. In every other case a new HybridView is
            // created and the consumed one is dropped.
            HybridView hybridView = DcpsAPI.consumePreloadHybridView();
            if (hybridView != null) {
                Context ctx = hybridView.getContext();
                if (ctx != null && ctx instanceof ContextProxy) {
                    ContextProxy proxyCtx = (ContextProxy) ctx;
                    if (proxyCtx.setBaseContext(context)) {
                        this.hybridView = hybridView;
                        hybridViewPreloaded = true;
                    } else {
                        this.hybridView = new HybridView(context);
                    }
                } else {
                    this.hybridView = new HybridView(context);
                }
            } else {
                this.hybridView = new HybridView(context);
            }
            refreshView.addView(this.hybridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            refreshView.setTag("comp_pulltorefresh");
            rootView = refreshView;

            this.hybridView.getWebView().setTag("comp_refreshable_view");

            // Applies a flag that enablePullToRefresh may have set before the view existed.
            refreshView.setRefreshEnabled(pullToRefreshEnabled);
            refreshView.setOnRefreshListener(new RefreshNotifier(this));
            refreshView.setDisplayPulldownView(new PullRefreshAnyListener(this));
            refreshView.setOnPullStateListener(new PullRefreshStateListener(this));
            pullToRefreshAnyView = refreshView;

            Boolean showCompRefreshBtn = (Boolean)DcpsAPI.getConfigData("compRefreshButton", Boolean.class);
            // The debug refresh button appears only when the config entry is true and logging is
            // enabled; a null Boolean counts as false.
            if (showCompRefreshBtn != null && showCompRefreshBtn && EnvManager.isLogEnabled()) {
                if (refreshButton == null) {
                    refreshButton = new CompRefreshButton(context);
                }
                refreshButton.setLayout(0, 0);
                refreshButton.setText("点我刷新");
                refreshButton.setOnClickListener(new ReloadClickListener(this));
                if (this.hybridView != null) {
                    this.hybridView.addView(refreshButton);
                }
            }
        } else {
            ViewParent parent = rootView.getParent();
            // A View can have only one parent, and adding it to another container while it has one
            // throws IllegalStateException.
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    public HybridView getHybridView() {
        return hybridView;
    }

    private void loadComp(HybridView hybridView, Intent intent) {
        if (intent != null) {
            Uri data = intent.getData();

            if (data != null) {

                // A "url" query parameter is loaded as it stands, together with the "_fromComp"
                // extra. Otherwise the whole URI is loaded with the fragment arguments appended.
                String location = data.getQueryParameter("url");

                if (!TextUtils.isEmpty(location)) {
                    hybridView.loadUrl(location, intent.getStringExtra("_fromComp"));
                } else {
                    StringBuilder builder = new StringBuilder(data.toString());
                    if (!data.toString().contains("?")) {
                        builder.append("?");
                    }
                    Bundle extras = getArguments();
                    if (extras != null) {
                        Set<String> keys = extras.keySet();
                        for (String key : keys) {
                            builder.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(String.valueOf(extras.get(key))));
                        }
                    }
                    hybridView.loadUrl(builder.toString(), null);
                }

            }
        }
    }

    public boolean onBackPressed() {
        // Always consumes the press, so BaseActivity never runs its own default. Closing goes
        // through back(true, true): listeners are asked first, then a close is posted after 400
        // ms.
        back(true, true);
        return true;
    }

    @Override
    protected void createRootView(Context context, LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        // Records whether a view existed before initView, that is, whether preloadComp already
        // ran. Only a view created here triggers the automatic load.
        boolean newHybridView = hybridView == null;
        initView(context, inflater, container, savedInstanceState);
        // Reads the extra written by BaseFragment.startActivity. A missing value (-1) or 0 falls
        // back to defaultStartTime.
        long startTime = getActivity().getIntent().getLongExtra("_startTime", -1);

        hybridView.attach(this, this);
        if (startTime <= 0) {
            startTime = defaultStartTime;
        }
        hybridView.setE2EStartTime(startTime);
        if (!hybridViewPreloaded && newHybridView) {
            if (autoLoadCompFromIntent()) {
                loadComp(hybridView, getActivity().getIntent());
            }
        }
    }

    /**
     * Does nothing before initView or after onDestroy, while hybridView is null.
     */
    public void loadPage(String url) {
        if (this.hybridView != null)
            this.hybridView.loadPage(url);
    }
}
