/*
 * Contract for fetching components: load decides what to fetch, sync fetches one component by id,
 * and the callback reports progress and then one outcome.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;

/**
 * 异步安装、同步组件的约定。
 */
public interface ComponentLoader {

    interface ComponentSyncCallback {
        void onProgress(String id, int percent, long bytesOrSpeed, long totalBytes);

        /**
         * When success is true the installer passes a null result.
         */
        void onComplete(String id, boolean success, ComponentInstaller.LoadResult result);
    }

    /**
     * 安装或同步所有需要的组件。
     */
    void load(ComponentSyncCallback callback);

    /**
     * 这个组件是否正在同步。
     */
    boolean isLoaded(String id);

    void sync(String id, ComponentSyncCallback callback);
}
