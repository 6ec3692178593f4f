/*
 * Keeps at most one preloaded HybridView for a component page named by an intent, plus a queue of
 * blank views made ahead of time. preload() checks the intent's host and compid, decides whether
 * that component may be preloaded, destroys any earlier spare, takes a queued blank view or builds
 * one, and starts loading the page. takeSpareView() hands the preloaded view over once and clears
 * it. All state is static and shared by every caller.
 */
package com.baidu.bainuo.component.context;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.compmanager.ComponentManager;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Profiler;

import java.util.LinkedList;
import java.util.Queue;

public class HybridViewPreloader {
    private static final String TAG = HybridViewPreloader.class.getSimpleName();
    /**
     * The preloaded view; replaced by each preload that passes the checks, and cleared when taken
     * or when its page needs login.
     */
    private static HybridView spareView = null;
    /**
     * Blank views built by prepareSpareView; preload polls one before building a new view.
     */
    private static Queue spareQueue = new LinkedList();
    /**
     * When false, preload does nothing and takeSpareView returns null.
     */
    private static volatile boolean enabled = true;
    /**
     * Allows preloading of components that are not registered; registered components ignore it.
     */
    private static volatile boolean preloadAllowed = false;

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void preload(Context context, Intent intent) {
        // Also needs ContextProxy to be available, because every view is built on a ContextProxy.
        if (enabled && ContextProxy.isContextProxyAvailable()) {
            if (Profiler.sEnable) {
                Profiler.beginSection("HybridViewPreloader.preload");
            }
            // Each exit path ends the profiler section opened above when profiling is on.
            if (context == null || intent == null || intent.getData() == null) {
                if (Profiler.sEnable) {
                    Profiler.endSection("HybridViewPreloader.preload");
                }
            } else {
                Uri data = intent.getData();
                String host = data.getHost();
                // Only hosts known to DcpsAPI are handled, and the URI must carry a compid query
                // parameter.
                if (DcpsAPI.isHostExist(host)) {
                    String queryParameter = data.getQueryParameter("compid");
                    if (TextUtils.isEmpty(queryParameter)) {
                        if (Profiler.sEnable) {
                            Profiler.endSection("HybridViewPreloader.preload");
                        }
                        return;
                    }
                    ComponentManager componentManager = ServiceRegistry.getInstance().getCompManager();
                    if (componentManager != null) {
                        boolean canPreload;
                        // Registered components use the cached component's own preload flag.
                        // Others also need preloadAllowed, must not be loaded yet, and must be
                        // found by queryComponent with the flag set.
                        if (componentManager.isRegistered(queryParameter)) {
                            canPreload = componentManager.getCachedComponent(queryParameter).isCanPreload();
                        } else {
                            canPreload = preloadAllowed && !componentManager.isLoaded(queryParameter) && componentManager.queryComponent(queryParameter) != null && componentManager.queryComponent(queryParameter).isCanPreload();
                        }
                        if (!canPreload) {
                            if (Profiler.sEnable) {
                                Profiler.endSection("HybridViewPreloader.preload");
                            }
                            return;
                        }
                        // The old spare is destroyed before it is replaced; a throw from destory()
                        // is printed and ignored.
                        if (spareView != null) {
                            try {
                                spareView.destory();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // The queue is tried first; a new view on the application context wrapped
                        // in ContextProxy is built only when the queue is empty.
                        spareView = (HybridView) spareQueue.poll();
                        if (spareView == null) {
                            spareView = new HybridView(new ContextProxy(context.getApplicationContext()));
                        }
                        // A local copy shadows the static field for the load calls below.
                        HybridView spareView = HybridViewPreloader.spareView;
                        // With a url parameter, that URL is loaded with the intent's _fromComp
                        // extra; otherwise the whole intent URI is loaded with no source.
                        String queryParameter2 = data.getQueryParameter("url");
                        spareView.setAsPreload();
                        if (TextUtils.isEmpty(queryParameter2)) {
                            spareView.loadUrl(data.toString(), null);
                        } else {
                            spareView.loadUrl(queryParameter2, intent.getStringExtra("_fromComp"));
                        }
                        // A page that needs login is not kept: the spare is destroyed, and finally
                        // clears the field even if destroying throws.
                        if (spareView.isPreloadAndNeedLogin()) {
                            try {
                                HybridViewPreloader.spareView.destory();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            } finally {
                                HybridViewPreloader.spareView = null;
                            }
                        }
                        if (Profiler.sEnable) {
                            Profiler.endSection("HybridViewPreloader.preload");
                        }
                    } else if (Profiler.sEnable) {
                        Profiler.endSection("HybridViewPreloader.preload");
                    }
                } else if (Profiler.sEnable) {
                    Profiler.endSection("HybridViewPreloader.preload");
                }
            }
        }
    }

    /**
     * Hands over the spare and clears the field, so a second call returns null until the next
     * preload.
     */
    public static HybridView takeSpareView() {
        if (enabled) {
            HybridView result = spareView;
            spareView = null;
            return result;
        }
        return null;
    }

    public static void setPreloadAllowed(boolean allowed) {
        preloadAllowed = allowed;
    }

    /**
     * Adds a blank view only when the queue is empty, so the queue never holds more than one;
     * failures are printed and ignored.
     */
    public static void prepareSpareView(Context context) {
        try {
            if (context != null && spareQueue.isEmpty()) {
                HybridView hybridView = new HybridView(new ContextProxy(context.getApplicationContext()));
                hybridView.getTipView();
                spareQueue.add(hybridView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
