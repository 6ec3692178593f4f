/*
 * Installs preset components in the background: load installs every component listed by the main
 * repository, and sync installs one by ID. Each run is an AsyncTask that holds a shared lock and,
 * for each component, decides whether the preset repository already holds an equal valid copy or a
 * newer one. Otherwise it records preset files already valid on disk, or has ComponentAssembler
 * unpack them first. The overall result is reported once to the callback on the main thread.
 */
package com.baidu.bainuo.component.compmanager.assembler;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.ComponentLoader;
import com.baidu.bainuo.component.compmanager.ComponentRepository;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.compmanager.utils.ComponentIntegrity;
import com.baidu.bainuo.component.config.CompConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PresetInstaller implements ComponentLoader {
    private ComponentRepository repository;
    private ComponentAssembler assembler;
    private ComponentRepository presetRepository;
    /**
     * Shared by all install tasks so two runs never install at the same time.
     */
    private Object lock = new Object();

    public PresetInstaller(Context context,
                           ComponentRepository repository,
                           ComponentRepository presetRepo, CompConfig config) {
        this.repository = repository;
        presetRepository = presetRepo;
        assembler = new ComponentAssembler(context, config);
    }

    @Override
    public void load(ComponentSyncCallback callback) {
        // A new task starts only when none is running; a call made while one runs is dropped, and
        // its callback is never invoked.
        if (installTask == null || !installTask.isRunning()) {
            installTask = new InstallTask(null, callback);
            installTask.execute();
        }
    }

    private InstallTask installTask;

    @Override
    public void sync(String componentID, ComponentSyncCallback callback) {
        if (installTask == null || !installTask.isRunning()) {
            installTask = new InstallTask(componentID, callback);
            installTask.execute();
        }
    }

    @Override
    public boolean isLoaded(String ID) {
        // Always reports not loaded, whatever the ID.
        return false;
    }

    private final class InstallTask extends AsyncTask<String, Void, Boolean> {
        private String componentId;
        private ComponentSyncCallback callback;

        public boolean isRunning() {
            return running.get();
        }

        /**
         * Set in onPreExecute and cleared in onPostExecute, so isRunning covers the whole task
         * from the main thread's view.
         */
        private AtomicBoolean running = new AtomicBoolean();


        InstallTask(String ID, ComponentSyncCallback callback) {
            this.callback = callback;
            componentId = ID;
        }

        @Override
        protected void onPreExecute() {
            running.set(true);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return install();

        }

        private boolean installComponent(final Component preset) {
            boolean succ;
            // isInstance is false for null too, so an ID that the repository cannot resolve yields
            // false.
            if (!PresetComponent.class.isInstance(preset)) {
                return succ = false;
            }

            List<Component> cache = presetRepository.listComponents();
            if (cache != null && !cache.isEmpty()) {
                int count = cache.size();
                Component c = null;
                for (int index = 0; index < count; index++) {
                    c = cache.get(index);
                    if (c == null) {
                        continue;
                    }

                    // An installed copy newer than the preset wins and the preset is skipped as a
                    // failure.
                    if (c.getID().equals(preset.getID()) &&
                            c.isNewerThan(preset)) {
                        return succ = false;  // have installed newer version, nothing todo
                    }

                    // An equal copy that still validates counts as installed with no work.
                    if (c.equals(preset) && c.validate()) {
                        return succ = true;
                    }

                }
            }

            // Preset files already on disk that validate and pass the integrity check are just
            // recorded in the preset repository.
            if (preset.validate() && ComponentIntegrity.verifyComponent(preset)) {
                succ = presetRepository.saveComponent(preset);
                return succ;
            } else {
                // Otherwise the preset is unpacked; its fingerprint is written before saving so
                // later integrity checks have something to compare.
                File install = assembler.assemble((PresetComponent) preset);
                if (install != null && install.exists()) {
                    ComponentIntegrity.writeFingerprint(preset);
                    succ = presetRepository.saveComponent(preset);
                    return succ;
                }

            }
            return succ = false;

        }

        private Boolean install() {

            boolean allSucc = true;
            synchronized (lock) {
                // A null or empty ID means every component from the main repository; one failure
                // makes the whole result false but the loop still tries the rest.
                if (TextUtils.isEmpty(componentId)) {
                    List<Component> repo = repository.listComponents();
                    if (repo == null || repo.isEmpty()) {
                        // Nothing to install counts as success.
                        return true;
                    }

                    Component item;
                    for (int i = 0; i < repo.size(); i++) {
                        item = repo.get(i);
                        if (!installComponent(item)) {
                            allSucc = false;
                        }
                    }

                } else {
                    Component target = repository.getComponent(componentId);
                    allSucc = installComponent(target);
                }
            }
            return allSucc;

        }

        @Override
        protected void onPostExecute(Boolean installSucc) {
            if (null != callback) {
                // componentId is null for a load run; the third argument is always null.
                callback.onComplete(componentId, installSucc, null);
            }
            running.set(false);
        }

    }
}
