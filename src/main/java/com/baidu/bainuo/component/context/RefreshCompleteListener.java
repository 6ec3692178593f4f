/*
 * Ends the config refresh started by a not-found sync retry. On success it marks the owning task
 * as refreshed and syncs the component again with the original callback; on failure it reports an
 * invalid card id with ID-only JSON.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.configservice.ConfigService;

final class RefreshCompleteListener implements ConfigService.RefreshListener {
    final ComponentSyncListener parent;
    final String componentId;

    RefreshCompleteListener(ComponentSyncListener componentSyncListener, String id) {
        this.parent = componentSyncListener;
        this.componentId = id;
    }

    public final void onRefreshComplete(boolean isSuccess) {
        if (isSuccess) {
            // Set before syncing, so later not-found retries on this task skip the refresh.
            this.parent.parent.refreshing.set(true);
            this.parent.parent.syncComponent(this.componentId, this.parent.callback);
            return;
        }
        this.parent.callback.callback(new NativeResponse(ErrorCode.CARD_DOWNLOAD_INVALID_CARDID, "can not found this card ", ComponentSyncTask.buildIdOnlyJson(this.componentId)));
    }
}
