/*
 * Application base for the framework. onCreate sets the static instance, reads Env, and builds the
 * ServiceManager and MappingLoader through overridable factories. Named services are looked up
 * through the manager. processIntent routes an intent to a mapped page by the host of its data
 * URI. Activity lifecycle callbacks raise the foreground flag on each start, and each stop sends
 * two messages to a CountdownHandler on the main looper.
 */
package com.baidu.tuan.businesslib.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.businesslib.loader.MappingLoader;
import com.baidu.tuan.businesslib.loader.bean.MappingSpec;
import com.baidu.tuan.businesslib.loader.bean.PageSpec;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

/**
 * 框架的Application：持有单例、按名字提供的服务（ServiceManager）和URL到页面的映射（MappingLoader），
 * 并按启动着的Activity数判断应用进入前台还是后台。
 */
public class BDApplication extends Application {

    /**
     * 启动后延后执行的工作。
     */
    public interface Controller {
        void execute();
    }

    /**
     * Set in onCreate, so instance() and getInstance() return null if called before then.
     */
    private static BDApplication instance;
    /**
     * Both counters are raised in onActivityStarted. Nothing in this class lowers them, and they
     * are static and package-visible.
     */
    static int pendingCount;
    static int delayedPendingCount;

    private ServiceManager serviceManager;
    private MappingLoader mappingLoader;
    private CountdownHandler countdownHandler;
    /**
     * Set by the first activity start and cleared only in onDelayedPendingCleared, so
     * onEnterForeground and onEnterBackground alternate.
     */
    private boolean foreground;

    public static BDApplication instance() {
        return instance;
    }

    public static BDApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so instance() already works while Env and the factories
        // below run.
        instance = this;
        // Reads the debug flag and the user agent before any service is created.
        Env.init(this);
        serviceManager = createAppHelper();
        mappingLoader = createLoader();
        countdownHandler = new CountdownHandler(Looper.getMainLooper());
        // From here on, each activity start and stop feeds the foreground tracking.
        registerActivityLifecycleCallbacks(new ActivityCounter());
        // Posting instead of calling directly makes ApplicationRunnable run only after onCreate
        // has returned, on a later turn of the main loop.
        new Handler(Looper.getMainLooper()).post(new ApplicationRunnable(this));
    }

    /**
     * Overridable factory, so a subclass can supply a loader with its own mapping.
     */
    protected MappingLoader createLoader() {
        return new MappingLoader(this);
    }

    protected ServiceManager createAppHelper() {
        return new ServiceManager(this);
    }

    public MappingLoader getMappingLoader() {
        return mappingLoader;
    }

    /**
     * Delegates to ServiceManager. The result is untyped, so callers cast it.
     */
    public Object getService(String name) {
        return serviceManager.getService(name);
    }

    public MApiService getRequestService() {
        // The cast throws ClassCastException if the "mapi" service is not an MApiService.
        return (MApiService) getService("mapi");
    }

    /**
     * 启动后的整理工作：缩减已创建服务的缓存。
     */
    public Controller getController() {
        // Each call returns a new Controller, and nothing is trimmed until execute() is called.
        return new Controller() {
            @Override
            public void execute() {
                serviceManager.trimCaches();
            }
        };
    }

    /**
     * 释放服务的缓存，供进程退出前调用。
     */
    public void release() {
        serviceManager.trimCaches();
    }

    /**
     * 把 btm://页面名 的Intent指向映射表中的页面：Activity页面指向它的Activity，Fragment页面指向承载它的
     * Activity；"_login" 表示这个页面是否需要登录。不在映射表中的Intent原样返回。
     */
    public Intent processIntent(Intent intent) {
        Uri uri = intent.getData();
        // A missing loader or spec leaves every intent unrouted.
        MappingSpec spec = mappingLoader == null ? null : mappingLoader.getSpec();
        if (uri == null || spec == null) {
            return intent;
        }
        // Only the host is matched, ignoring case. The scheme and path are not examined.
        PageSpec page = spec.getPage(uri.getHost());
        if (page == null) {
            return intent;
        }
        // Copying leaves the caller's intent untouched, while data, extras and flags carry over to
        // the result.
        Intent result = new Intent(intent);
        // A page with an activity targets that activity. A fragment-only page, whose activity is
        // null, targets the spec's loader activity.
        result.setComponent(new ComponentName(this, page.getActivity() != null ? page.getActivity() : spec.getLoader()));
        // Every routed intent gets this boolean extra, whether it is true or false.
        result.putExtra("_login", page.isLogin());
        return result;
    }

    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }

    /**
     * 所有Activity都已停止。
     */
    void onPendingCleared() {
    }

    /**
     * 所有Activity停止后过了100毫秒仍没有Activity启动：应用进入后台。
     */
    void onDelayedPendingCleared() {
        // The guard stops onEnterBackground from firing twice when no start came in between.
        if (foreground) {
            foreground = false;
            onEnterBackground();
        }
    }

    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            pendingCount++;
            delayedPendingCount++;
            // Only the first start after a background period calls onEnterForeground. Later starts
            // just raise the counters.
            if (!foreground) {
                foreground = true;
                onEnterForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stops leave the counters alone here. They send message 1 and then message 2 to the
            // countdown handler.
            countdownHandler.sendEmptyMessage(1);
            countdownHandler.sendEmptyMessage(2);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
