/*
 * Decides how to open a page of a component and reports every outcome through LoadCallback. A
 * component that is already registered or stored locally and passes validation opens at once. A
 * damaged copy is removed. If a sync is already under way, a valid old version may be offered
 * first. Otherwise the config is refreshed and then the package is synced. Sync results come back
 * through DownloadListener, which posts them to mainHandler.
 */
package com.baidu.bainuo.component.context;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.CompPage;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.ComponentManager;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;

/**
 * <p>
 * Title: ComponentLoader.java
 * </p>
 * <p>
 * Description:组件加载器
 * </p>
 *
 */
public final class ComponentLoader {

    /**
     * Integer codes 1 through 15 passed as the status argument of LoadCallback.onResult, by
     * ComponentLoader, RefreshCallback and the runnables posted by DownloadListener.
     */
    public static final class LoadStatus {
        /**
         * 成功
         */
        public static final int SUCCESS = 1;
        /**
         * 正在同步包
         */
        public static final int SYNCING = 2;
        /**
         * 刷新完毕后，开始同步
         */
        public static final int SYNCING_AFTER_REFRESHMANIFEST = 3;
        /**
         * 组件存在但没有对应的 page，提示页面不存在。
         */
        public static final int ERROR_MISS_PAGE = 4;
        /**
         * 正在检查新的配置
         */
        public static final int REFRESH_MANIFEST = 5;
        /**
         * 服务器错误
         */
        public static final int ERROR_SYNCING_SERVER_ERROR = 6;
        /**
         * 服务器端组件不存在
         */
        public static final int ERROR_SYNCING_SERVER_COMPUNEXIST = 7;
        /**
         * 检查新的配置失败
         */
        public static final int ERROR_REFRESH_MANIFEST_FAILED = 8;
        /**
         * 下载包失败，未知原因
         */
        public static final int ERROR_SYNCING_FAIL_UNKNOWN = 9;
        /**
         * 同步正在进行时，存在历史版本可进入
         */
        public static final int SYNCING_AND_EXISTOLDVERSION = 10;
        /**
         * 下载包失败
         */
        public static final int ERROR_SYNCING_FAIL_DOWNLOAD = 11;
        /**
         * 装配失败
         */
        public static final int ERROR_SYNCING_FAIL_ASSEMBLE = 12;
        /**
         * 装配失败，是空间不足
         */
        public static final int ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE = 13;
        /**
         * 同步失败，准备重试
         */
        public static final int ERROR_SYNCING_FAIL_AND_RETRY = 14;
        /**
         * 同步失败，但存在可以打开的历史版本
         */
        public static final int ERROR_SYNCING_EXISTOLDVERSION = 15;

        /**
         * Holds each constant once, in ascending order from SUCCESS (1) to
         * ERROR_SYNCING_EXISTOLDVERSION (15).
         */
        private static final int[] VALUES = new int[]{SUCCESS, SYNCING, SYNCING_AFTER_REFRESHMANIFEST,
                ERROR_MISS_PAGE, REFRESH_MANIFEST, ERROR_SYNCING_SERVER_ERROR,
                ERROR_SYNCING_SERVER_COMPUNEXIST, ERROR_REFRESH_MANIFEST_FAILED,
                ERROR_SYNCING_FAIL_UNKNOWN, SYNCING_AND_EXISTOLDVERSION,
                ERROR_SYNCING_FAIL_DOWNLOAD, ERROR_SYNCING_FAIL_ASSEMBLE,
                ERROR_SYNCING_FAIL_ASSEMBLE_NOSPACE, ERROR_SYNCING_FAIL_AND_RETRY,
                ERROR_SYNCING_EXISTOLDVERSION};

        public static int[] values() {
            // Returns a clone, so a caller that edits the returned array does not change VALUES.
            return VALUES.clone();
        }

    }

    /**
     * One loadComponent call can fire onResult several times: for example, a first load reports
     * REFRESH_MANIFEST, then SYNCING_AFTER_REFRESHMANIFEST, then any number of SYNCING progress
     * updates, and finally SUCCESS or an error code.
     */
    public static interface LoadCallback {

        /**
         * 组件加载结果回调
         *
         * @param component 加载到的组件，没有可用组件时为 null
         * @param compPage  根据请求的页面名解析出的Page对象，没有可用页面时为 null
         * @param status    值为 LoadStatus 中定义的常量
         * @param progress  目前进度，仅在同步过程中有意义，否则为-1或0
         * @param total     下载总大小，获取不到时为-1或0
         */
        void onResult(Component component, CompPage compPage, int status, int progress, long total);
    }

    /**
     * Bound to the main looper and replaced at the start of every loadComponent call;
     * DownloadListener reads it when it posts, so syncComponent depends on an earlier
     * loadComponent call having set it.
     */
    Handler mainHandler;

    /**
     * Taken once per loader from the ServiceRegistry singleton; DownloadListener also uses it to
     * re-query and load the component after a sync.
     */
    ComponentManager componentManager = ServiceRegistry.getInstance()
            .getCompManager();

    /**
     * Results decided inside this method are delivered synchronously on the caller's thread. It
     * returns early after SUCCESS or a missing cached page; otherwise it ends by starting either a
     * sync or a config refresh.
     */
    public final void loadComponent(final String compId, final String pageFileName,
                                    final LoadCallback cb) {
        mainHandler = new Handler(Looper.getMainLooper());

        /*
         * 验证参数是否正确
         */
        if (TextUtils.isEmpty(compId) || TextUtils.isEmpty(pageFileName)) {
            // Throws when either argument is null or empty, before any callback fires.
            throw new IllegalArgumentException("compid or comppage is null");
        }

        Component mayExsitComponent;
        CompPage compPage2Load = null;
        boolean isSyncingComp;

        // The isLoaded result picks the syncing branch below, and it decides again at the end
        // whether to sync at once or to refresh the config first.
        isSyncingComp = componentManager.isLoaded(compId);
        //已加载的组件信息
        mayExsitComponent = componentManager.queryComponent(compId);

        /*
         * 情形一、已经打开过的组件(已装配)，且配置或包没有损坏，直接进入。
         */
        if (componentManager.isRegistered(compId)) {// 说明已经打开过且装配了，直接进入
            Log.i("srcomp", "组件已经打开过!");
            // Once a component is registered, it is served from the manager's cache, not from
            // queryComponent.
            Component mayExsitCachedComp = componentManager
                    .getCachedComponent(compId);

            CompPage compPage = mayExsitCachedComp.getPage(pageFileName);
            if (compPage == null) {
                Log.i("srcomp", "page 页面丢失!");
                // The cached component is still passed when only the page is missing, so the
                // caller can tell this case apart from a missing component.
                cb.onResult(mayExsitCachedComp, compPage,
                        LoadStatus.ERROR_MISS_PAGE, -1, -1);
                return;
            }

            if (!compPage.validate() || !mayExsitCachedComp.validate()) {// Page文件或者组件文件损坏，需要重新下载及解析
                Log.i("srcomp",
                        "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                // Clearing mayExsitComponent leaves no fallback, and control falls through to the
                // sync or refresh step at the end.
                componentManager.removeComponent(compId);
                mayExsitComponent = null;
            } else {
                Log.i("srcomp", "page 页面存在直接进入！");
                cb.onResult(mayExsitCachedComp, compPage, LoadStatus.SUCCESS,
                        -1, -1);
                return;
            }
        }
        /*
         * 情形二、其他线程正在同步该组件包（按条件判断，是否有可用的 包、组件）。若有可用的组件，使用旧版本加载
         */
        else if (isSyncingComp) {
            Log.i("srcomp", "组件正在同步!");
            // The indexed entry's isforce flag decides whether the local copy may be offered while
            // the new package downloads.
            Component mayExsitIndexComp = componentManager
                    .getIndexedComponent(compId);
            // 若已经载入，有组件且不是强制刷新的
            if (mayExsitComponent != null && !mayExsitIndexComp.isforce()) {
                // 检查组件配置中是否包含对应的 页面索引名
                compPage2Load = mayExsitComponent.getPage(pageFileName);
                if (compPage2Load == null) {// 配置中不包含对应文件名
                    // No such page in the old version: syncing is reported and the component is
                    // cleared, so a failed sync has nothing to fall back to.
                    cb.onResult(null, null, LoadStatus.SYNCING, 0, 0);

                    // 避免后面的步骤判断，影响流程
                    mayExsitComponent = null;
                } else {
                    // 若有，判断是否可用
                    if (mayExsitComponent.validate() && compPage2Load.validate()) {
                        // The old component and page stay set and are handed to syncComponent; if
                        // the sync later fails, ErrorDispatchRunnable can reopen them as
                        // ERROR_SYNCING_EXISTOLDVERSION.
                        Log.i("srcomp",
                                "有历史版本可以直接进入历史版本!");
                        // 若可用，直接加载

                        cb.onResult(mayExsitComponent, compPage2Load,
                                LoadStatus.SYNCING_AND_EXISTOLDVERSION, 0, 0);
                        // 继续执行同步组件加载包..
                    } else {
                        // An invalid old version is dropped, so syncComponent gets null for both
                        // fallback arguments.
                        mayExsitComponent = null;
                        compPage2Load = null;
                    }

                }
                // 若不可用
            } else {
                // 通知正在同步
                cb.onResult(null, null, LoadStatus.SYNCING, 0, 0);
                // 避免后面的流程判断，影响流程
                mayExsitComponent = null;

            }

        }
        /*
         * 情形三、未打开过，但检测到本地组件而且组件文件没有损坏，直接打开组件
         */
        else if (mayExsitComponent != null) {

            Log.i("srcomp",
                    "组件没有打开过且没有正在同步操作!");
            // Here the component is stored locally but neither registered nor being synced.
            CompPage compPage = mayExsitComponent.getPage(pageFileName);
            if (compPage == null) {
                Log.i("srcomp",
                        "组件没有打开过 组件本地存在，page丢失,删除组件包重新下载");
                // The refresh path below always passes null to syncComponent, so mayExsitComponent
                // does not need clearing here.
                componentManager.removeComponent(compId);
            } else if (!compPage.validate() || !mayExsitComponent.validate()) {
                Log.i("srcomp",
                        "page或者comp 文件损坏了，删除本地组件，重新下载组件包！");
                componentManager.removeComponent(compId);
                mayExsitComponent = null;
            } else {
                Log.i("srcomp",
                        "组件本地存在，直接进入组件" + compPage.getInstaledlFileUrl());
                // 信息校验成功。
                componentManager.loadComponent(compId);
                // componentManager.loadComponent runs just before SUCCESS, in the same order
                // DownloadListener uses after a sync.
                cb.onResult(mayExsitComponent, compPage, LoadStatus.SUCCESS, -1, -1);
                return;
            }

        }

        // 包正在下载时，直接继续同步（可能已加载历史版本）；
        // 否则先刷新配置，然后同步组件包。
        if (isSyncingComp) {
            // Sync is started directly, carrying whatever old version survived the checks above as
            // the fallback.
            syncComponent(compId, pageFileName, cb, mayExsitComponent,
                    compPage2Load);

        } else {
            // 情形一 刷新配置，然后同步组件
            // 情形三，同步未果，刷新配置，同步组件,
            cb.onResult(null, null, LoadStatus.REFRESH_MANIFEST, -1, -1);

            // After the refresh, RefreshCallback either reports failure or calls syncComponent
            // with no fallback.
            RefreshCallback l = new RefreshCallback(
                    this, cb, compId, pageFileName);
            ServiceRegistry.getInstance().getConfigService()
                    .refresh(l);
        }

    }

    /**
     * Wraps the callback and the optional fallback in a DownloadListener and passes it to the
     * manager's loader; all further results arrive through that listener.
     */
    final void syncComponent(final String compId,
                             final String pageFileName, final LoadCallback cb, Component comp2Load,
                             CompPage compPage2Load) {

        DownloadListener _w = new DownloadListener(
                this, cb, pageFileName, comp2Load, compPage2Load);
        componentManager.getLoader().sync(compId, _w);

    }

}
