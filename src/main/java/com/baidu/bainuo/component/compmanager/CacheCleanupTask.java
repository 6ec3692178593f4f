/*
 * Deletes the on-disk install folders of expired components, one folder per id, on the thread that
 * runs it rather than the caller's.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

final class CacheCleanupTask implements Runnable {
    final ComponentManager owner;
    final ArrayList        expiredNames;

    CacheCleanupTask(ComponentManager manager, ArrayList names) {
        this.owner = manager;
        this.expiredNames = names;
    }

    @Override
    public final void run() {
        // purge expired components from disk.
        for (String componentId : (ArrayList<String>) this.expiredNames) {
            // Each element must be a String id; the folder is the configured internal install
            // directory, then the separator, then the id.
            File path = new File(this.owner.config.getStringValue("comp_internal_install_dir") + File.separator + componentId);
            FileUtils.delete(path);
        }
    }
}
