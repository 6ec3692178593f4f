/*
 * Syncs components on a single worker thread. load filters the index by network policy and
 * installed version, then calls sync, which merges callers for the same id into one job. The
 * worker looks the component up, downloads it, installs it in full or as a delta, writes the
 * fingerprint, saves the record and clears old versions. It stops at the first failing step. The
 * jobs map and each job's listener list are shared under the instance lock, and the end result is
 * posted to the main thread.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.ComponentLoader;
import com.baidu.bainuo.component.compmanager.ComponentRepository;
import com.baidu.bainuo.component.compmanager.repository.CompPersistenceException;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.ComponentIntegrity;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 组件的网络同步：在服务端配置的组件索引中找到组件，下载、安装（全量或增量）、写指纹、保存记录、清理旧版本，
 * 并把进度和结果在主线程上告诉每个等待这个组件的回调。
 */
public class ComponentInstaller implements ComponentLoader {

    private static final String TAG = "comp_installer";

    /**
     * 同步的结果。
     */
    public static class LoadResult {

        /**
         * Plain int codes. install maps each step to one of them: index read FAIL_SERVER_ERR, no
         * entry FAIL_NOT_FOUND, download FAIL, install FAIL_ASSEMBLE, fingerprint or save
         * FAIL_PERSISTENCE.
         */
        public static final class FailureType {
            public static final int FAIL = 1;
            public static final int FAIL_ASSEMBLE = 2;
            public static final int FAIL_PERSISTENCE = 3;
            public static final int FAIL_SERVER_ERR = 4;
            public static final int FAIL_NOT_FOUND = 5;
            public static final int FAIL_AND_RETRY = 6;

            /**
             * A new array on each call, so callers may change it.
             */
            public static int[] values() {
                return new int[] {FAIL, FAIL_ASSEMBLE, FAIL_PERSISTENCE, FAIL_SERVER_ERR, FAIL_NOT_FOUND, FAIL_AND_RETRY};
            }
        }

        private final int failureType;
        /**
         * Null when a step failed by returning false or finding nothing rather than throwing.
         */
        private final Throwable error;

        LoadResult(int failureType, Throwable error) {
            this.failureType = failureType;
            this.error = error;
        }

        public int getFailureType() {
            return failureType;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * 一个组件的同步任务及等待它的回调。
     */
    static final class Owner {
        final String id;
        /**
         * Guarded by the installer's monitor: sync adds to it under the lock and finish copies it
         * under the lock.
         */
        final List<ComponentSyncCallback> listeners = new ArrayList<ComponentSyncCallback>();

        Owner(String id) {
            this.id = id;
        }
    }

    private final ComponentRepository persistentRepo;
    private final ComponentRepository indexRepo;
    private final ComponentAssembler assembler;
    private final ComponentDownloader downloader;
    /**
     * Used to deliver progress and results on the main thread instead of the worker.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With one thread, jobs for different ids run one after another, never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Holds an Owner per id from the sync call until finish's main-thread post runs; only that
     * post removes an entry.
     */
    private final Map<String, Owner> jobs = new HashMap<String, Owner>();

    public ComponentInstaller(Context context, ComponentRepository persistentRepo, ComponentRepository indexRepo,
            CompConfigService config, StatisticsService stats) {
        this.persistentRepo = persistentRepo;
        this.indexRepo = indexRepo;
        this.assembler = new ComponentAssembler(context, config);
        this.downloader = new ComponentDownloader(config);
    }

    /**
     * 同步索引中所有当前网络允许下载（down: 0总是，1仅WiFi，2移动网络，3从不）且比已安装的版本新的组件。
     */
    @Override
    public void load(ComponentSyncCallback callback) {
        List list;
        try {
            // If the index cannot be read, load returns quietly and no callback receives
            // onComplete.
            list = indexRepo.listComponents();
        } catch (Exception e) {
            Log.w(TAG, "no component index", e);
            return;
        }
        if (list == null) {
            return;
        }
        String network = EnvManager.detectNetworkType();
        for (Object item : list) {
            Component component = (Component) item;
            int down = component.getDown();
            // down 0 always syncs, down 1 only when the network is "wifi", down 2 on any network
            // except "non", other values never. Example: down 2 with network "non" is skipped.
            boolean allowed = down == 0 || (down == 1 && "wifi".equals(network))
                    || (down == 2 && !"non".equals(network));
            Component installed = persistentRepo.getComponent(component.getID());
            // With nothing installed, any allowed entry syncs; otherwise the index entry must be
            // newer.
            if (allowed && (installed == null || component.isNewerThan(installed))) {
                // Because sync merges by id, calling load twice adds callbacks to running jobs
                // instead of starting new ones.
                sync(component.getID(), callback);
            }
        }
    }

    @Override
    public synchronized boolean isLoaded(String id) {
        // True while a job is queued, running or awaiting its completion post, not once it has
        // finished.
        return jobs.containsKey(id);
    }

    @Override
    public void sync(final String id, ComponentSyncCallback callback) {
        final Owner owner;
        // Check and insert under one lock, so two threads asking for the same id create only one
        // job. A null callback still starts or joins a job but receives no notice.
        synchronized (this) {
            Owner running = jobs.get(id);
            if (running != null) {
                if (callback != null) {
                    running.listeners.add(callback);
                }
                return;
            }
            owner = new Owner(id);
            if (callback != null) {
                owner.listeners.add(callback);
            }
            jobs.put(id, owner);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // install returns null on success; finish then runs whatever the result and clears
                // the job.
                finish(owner, install(owner));
            }
        });
    }

    private LoadResult install(final Owner owner) {
        final Component component;
        try {
            component = indexRepo.getComponent(owner.id);
        } catch (Exception e) {
            // Any failure reading the index for this id counts as a server error.
            return new LoadResult(LoadResult.FailureType.FAIL_SERVER_ERR, e);
        }
        if (component == null) {
            return new LoadResult(LoadResult.FailureType.FAIL_NOT_FOUND, null);
        }
        File zip;
        try {
            zip = downloader.download(component, new ComponentDownloader.DownloadProgressListener() {
                @Override
                public void onProgress(int process, long speedPerSecond, long totalSize) {
                    // Progress is handed to the main handler rather than delivered on the worker
                    // thread.
                    mainHandler.post(new ProgressNotifier(owner, owner.listeners, component, process, speedPerSecond,
                            totalSize));
                }
            });
        } catch (Exception e) {
            return new LoadResult(LoadResult.FailureType.FAIL, e);
        }
        try {
            // The component's delta flag picks incremental or full install; a false return counts
            // as FAIL_ASSEMBLE, the same code as an exception.
            boolean installed = component.isDeltaUpdate() ? assembler.deltaUpdate(zip, component)
                    : assembler.install(zip, component);
            if (!installed) {
                return new LoadResult(LoadResult.FailureType.FAIL_ASSEMBLE, null);
            }
        } catch (Exception e) {
            return new LoadResult(LoadResult.FailureType.FAIL_ASSEMBLE, e);
        } finally {
            // The downloaded archive is deleted whether install succeeded, returned false or
            // threw.
            zip.delete();
        }
        try {
            // The fingerprint is written before the record is saved. A false save return and a
            // CompPersistenceException both give FAIL_PERSISTENCE.
            ComponentIntegrity.writeFingerprint(component);
            if (!persistentRepo.saveComponent(component)) {
                return new LoadResult(LoadResult.FailureType.FAIL_PERSISTENCE, null);
            }
        } catch (CompPersistenceException e) {
            return new LoadResult(LoadResult.FailureType.FAIL_PERSISTENCE, e);
        }
        // Old versions are cleared only after the new one is installed and saved, so an earlier
        // failure leaves previous versions on disk.
        assembler.clearOldVersions(component);
        return null;
    }

    private void finish(final Owner owner, final LoadResult result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ComponentSyncCallback> listeners;
                synchronized (ComponentInstaller.this) {
                    // Removal and copy happen in one locked step. A sync arriving before it joins
                    // this result, and one arriving after starts a fresh job.
                    jobs.remove(owner.id);
                    listeners = new ArrayList<ComponentSyncCallback>(owner.listeners);
                }
                // Callbacks run on the copy outside the lock, so a callback may call sync for the
                // same id without changing the list being walked.
                for (ComponentSyncCallback listener : listeners) {
                    listener.onComplete(owner.id, result == null, result);
                }
            }
        });
    }
}
