/*
 * Coordinates component storage: preset components bundled as assets, an index built from remote
 * config, a database of installed components, and an in-memory registry of components already
 * read. Startup runs the preset installer first, and its callback releases a one-shot latch. Only
 * then does the loader sync components, either at once or on a waiting thread. Lookups check the
 * registry, then fall back to the database and register what they find. Expired components are
 * purged from the database, and their files are deleted on a background thread unless a page has
 * marked them in use.
 */
package com.baidu.bainuo.component.compmanager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;
import com.baidu.bainuo.component.compmanager.assembler.PresetInstaller;
import com.baidu.bainuo.component.compmanager.repository.AssetComponentRepository;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.ConfigComponentRepository;
import com.baidu.bainuo.component.compmanager.repository.DbComponentRepository;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;

public final class ComponentManager {

    // Component Storage
    private ComponentRepository           assetRepo;
    /**
     * Config-driven index of components, read here by getIndexedComponent and also handed to the
     * installer.
     */
    private ComponentRepository           indexRepo;
    // database
    private ComponentRepository           persistentRepo;
    // memory
    private ComponentRegistry             registry;

    // component loader
    ComponentLoader                       loader;

    private Context                       context;
    CompConfigService                     config;
    private volatile boolean              loading;
    /**
     * Count of one, released by LoadLatchCallback when preset installation completes; the loader
     * sync waits on it.
     */
    CountDownLatch                        loadLatch = new CountDownLatch(1);
    /**
     * Ids of components open in a page; every access synchronizes on the set itself.
     */
    private final java.util.Set<String> inUse = new java.util.HashSet<String>();

    public ComponentManager(Context context, CompConfigService service, StatisticsService statsService) {
        // Install paths are set up before any repository or installer is built from the same
        // config.
        Component.initInstallPath(service.getStringValue("comp_external_install_dir"), service.getStringValue("comp_internal_install_dir"));
        this.persistentRepo = new DbComponentRepository(context, service);
        this.indexRepo = new ConfigComponentRepository(service);
        this.assetRepo = new AssetComponentRepository(context, service);
        this.config = service;
        this.context = context;
        this.registry = new ComponentRegistry();
        this.loader = new ComponentInstaller(context, this.persistentRepo, this.indexRepo, service, statsService);
    }

    /**
     * check whether the component has been loaded already!
     */
    public final boolean isRegistered(String id) {
        return this.registry.contains(id);
    }

    public final Component getCachedComponent(String id) {
        return this.registry.get(id);
    }

    public final Component loadComponent(String id) {
        Component component = this.persistentRepo.getComponent(id);
        // register ignores a null result, so an id missing from the database is simply not cached.
        this.registry.register(component);
        return component;
    }

    public final Component queryComponent(String id) {
        return this.persistentRepo.getComponent(id);
    }

    public final List listComponents() {
        return this.persistentRepo.listComponents();
    }

    public final boolean removeComponent(String id) {
        // Null or empty ids are rejected; otherwise the memory copy is dropped first, and the
        // database delete decides the result.
        if (TextUtils.isEmpty(id)) return false;

        this.registry.remove(id);
        return this.persistentRepo.deleteById(id);
    }

    public final Component getIndexedComponent(String id) {
        return this.indexRepo.getComponent(id);
    }

    public final boolean isLoaded(String id) {
        return this.loader.isLoaded(id);
    }

    public final ComponentLoader getLoader() {
        return this.loader;
    }

    public final void startLoading() {
        if (this.loading) {
            return;
        }

        // Set before the installer starts and never cleared, so every later call returns at once.
        this.loading = true;
        PresetInstaller installer = new PresetInstaller(this.context, this.assetRepo, this.persistentRepo, this.config);
        installer.load(new LoadLatchCallback(this));
    }

    public final void loadAll() {
        startLoading();
        // If presets are already installed the sync runs on the calling thread; otherwise a waiter
        // thread blocks on the latch and runs it afterwards, so this call does not block.
        if (this.loadLatch.getCount() == 0) {
            this.loader.load(null);
        } else {
            LoadWaiterThread waiter = new LoadWaiterThread(this);
            waiter.start();
        }
    }

    /**
     * 启动：先安装预置组件，再同步需要更新的组件。
     */
    public final void initialize() {
        loadAll();
    }

    /**
     * 配置刷新后再同步一次组件。
     */
    public final void reload() {
        // Does not wait on the latch, so if it is called before presets finish, the sync runs
        // alongside preset installation.
        this.loader.load(null);
    }

    /**
     * 已加载的组件，否则从数据库读取。
     */
    public final Component getComponent(String id) {
        Component component = getCachedComponent(id);
        // E.g. the first call for an id reads the database and registers the result; later calls
        // hit the registry until clearCache or removeComponent drops it.
        return component != null ? component : loadComponent(id);
    }

    /**
     * 记录正在被页面使用的组件。
     */
    public final void markComponentInUse(String id) {
        synchronized (this.inUse) {
            this.inUse.add(id);
        }
    }

    public final void markComponentIdle(Component component) {
        if (component != null) {
            synchronized (this.inUse) {
                this.inUse.remove(component.getID());
            }
        }
    }

    public final void updateComponent(Component component) {
        // A null component is ignored; storing relies on the database-backed repository built in
        // the constructor.
        if (component != null && this.persistentRepo != null) {
            ((DbComponentRepository) this.persistentRepo).storeComponent(component);
        }

    }

    public final void clearExpired() {
        try {
            // The rule comes from the globally registered config service, not the one passed to
            // the constructor; "time" is in seconds.
            JsonObject clearJsonObject = ServiceRegistry.getInstance().getConfigService().getJsonObject("clearrule");
            if (clearJsonObject != null && clearJsonObject.has("time")) {
                // E.g. a time of 86400 gives 86,400,000 ms.
                long clearTime = 1000L * clearJsonObject.get("time").getAsInt();
                if (this.persistentRepo != null) {
                    // The returned list is treated as component ids; the database entries are
                    // purged before the in-use filter below, which only affects file deletion.
                    ArrayList cleanedList = ((DbComponentRepository) this.persistentRepo).purgeComponents(clearTime);
                    if (cleanedList != null) {
                        synchronized (this.inUse) {
                            // Files of components whose page is open stay on disk.
                            cleanedList.removeAll(this.inUse);
                        }
                    }
                    if (cleanedList != null && cleanedList.size() > 0) {
                        CacheCleanupTask cleanTask = new CacheCleanupTask(this, cleanedList);
                        new Thread(cleanTask).start();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a malformed rule, is printed and ends the cleanup.
            e.printStackTrace();
        }
    }

    public final void clearCache() {
        // Only the memory cache is dropped; components are read again from the database on the
        // next getComponent.
        this.registry.clear();
    }
}
