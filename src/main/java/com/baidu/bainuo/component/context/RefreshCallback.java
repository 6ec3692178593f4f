/*
 * Handles the config refresh that ComponentLoader starts before syncing. Success reports
 * SYNCING_AFTER_REFRESHMANIFEST and starts the sync with no old version, so a failed sync cannot
 * fall back. Failure reports ERROR_REFRESH_MANIFEST_FAILED.
 */
package com.baidu.bainuo.component.context;

import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.util.Log;

final class RefreshCallback implements ConfigService.RefreshListener{
    
    final String compId;
    /**
     * The page file name to open, not a CompPage.
     */
    final String compPage;
    final ComponentLoader loader;
    final ComponentLoader.LoadCallback callback;
    
    RefreshCallback(final ComponentLoader loader, final ComponentLoader.LoadCallback callback,
            final String compId, final String compPage) {
        this.loader = loader;
        this.callback = callback;
        this.compId = compId;
        this.compPage = compPage;
    }

    @Override
    public final void onRefreshComplete(boolean success) {
        if (success) {
            callback.onResult(
                    null,
                    null,
                    ComponentLoader.LoadStatus.SYNCING_AFTER_REFRESHMANIFEST,
                    0,
                    0);
            // 重新刷新后，重新跳到同步刷新方式中。
            loader.syncComponent(compId, compPage, callback, null, null);
        } else {
            Log.i("srcomp", "同步失败了");

            callback.onResult(
                    null,
                    null,
                    ComponentLoader.LoadStatus.ERROR_REFRESH_MANIFEST_FAILED,
                    -1,
                    -1);
        }
        
    }
}
