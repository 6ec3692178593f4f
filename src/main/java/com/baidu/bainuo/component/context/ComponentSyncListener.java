/*
 * Turns the outcome of one component sync into a NativeResponse for the waiting async callback. On
 * success it asks the owning ComponentSyncTask's manager for the component again and answers with
 * its JSON or an assemble-failure code. On failure it maps the failure type through
 * SyncStatusSwitchMap to a case number and picks an error code. A not-found failure may be retried
 * once, either by syncing again at once or after a config refresh through RefreshCompleteListener,
 * using the task's syncItems list and refreshing flag. Error responses carry the ID-only JSON from
 * ComponentSyncTask.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.ComponentLoader;
import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller.LoadResult;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.baidu.tuan.core.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

final class ComponentSyncListener implements ComponentLoader.ComponentSyncCallback {
    final BaseAction.AsyncCallback callback;
    /**
     * Owning task; gives access to its manager, its syncItems list and its refreshing flag, which
     * the retry path reads and updates.
     */
    final ComponentSyncTask parent;

    ComponentSyncListener(ComponentSyncTask compSyncTask, BaseAction.AsyncCallback callback) {
        this.parent = compSyncTask;
        this.callback = callback;
    }

    /**
     * Progress is ignored; only completion produces a response.
     */
    @Override
    public final void onProgress(String id, int state, long percent, long timestamp) {
    }

    @Override
    public final void onComplete(String id, boolean success, LoadResult result) {
        // A successful sync whose component is missing or fails validate() is reported as 80012.
        if (success) {
            // Queries the manager again instead of reading the load result, so the answer reflects
            // what the manager holds after the sync.
            Component comp = this.parent.manager.queryComponent(id);
            if (comp == null) {
                this.callback.callback(new NativeResponse(ErrorCode.CARD_ASSEMBLE_FAIL, "sync cardcomponent failed", ComponentSyncTask.buildIdOnlyJson(id)));
            } else if (comp.validate()) {
                // The success payload is a one-element array holding the component's id, version,
                // baseuri and config.
                JSONObject responseJs = ComponentSyncTask.buildComponentJson(comp);
                JSONArray param = new JSONArray();
                param.put(responseJs);
                this.callback.callback(NativeResponse.success(param));
            } else {
                this.callback.callback(new NativeResponse(ErrorCode.CARD_ASSEMBLE_FAIL, "sync cardcomponent failed", ComponentSyncTask.buildIdOnlyJson(id)));
            }
        } else {
            // The failure type is shifted down by one to index the table; an entry that was never
            // set is 0 and falls to default. Example: a type whose entry is 5 takes the not-found
            // retry branch.
            switch (SyncStatusSwitchMap.failTypeMap[result.getFailureType() - 1]) {
                // A plain failure is reported as a download failure.
                case 1:
                    this.callback.callback(new NativeResponse(ErrorCode.CARD_DOWNLOAD_FAIL, "cardcomponent download failed", ComponentSyncTask.buildIdOnlyJson(id)));
                    return;
                // Assemble and persistence failures share one branch.
                case 2:
                case 3:
                    Log.i("srcomp_card_loader", "同步失败了");
                    // Only an error whose message contains "No space" is reported as low memory; a
                    // null error or an empty message gives the plain assemble failure.
                    if (result.getError() == null || TextUtils.isEmpty(result.getError().getMessage()) || !result.getError().getMessage().contains("No space")) {
                        this.callback.callback(new NativeResponse(ErrorCode.CARD_ASSEMBLE_FAIL, "card assemble fail", ComponentSyncTask.buildIdOnlyJson(id)));
                        return;
                    } else {
                        this.callback.callback(new NativeResponse(ErrorCode.CARD_ASSEMBLE_LESSMEMORY, "card assemble lessmemory", ComponentSyncTask.buildIdOnlyJson(id)));
                        return;
                    }
                // A server error reaches the caller as the network-disabled code.
                case 4:
                    this.callback.callback(new NativeResponse(ErrorCode.COMMON_ERR_NETDISABLE, "connect server failed", ComponentSyncTask.buildIdOnlyJson(id)));
                    return;
                case 5:
                    ComponentSyncTask.SyncItem mSyncItem = null;
                    // Linear search of the task's syncItems by id; an empty id never matches.
                    for (int i = 0; i < this.parent.syncItems.size(); i++) {
                        ComponentSyncTask.SyncItem item = (ComponentSyncTask.SyncItem) this.parent.syncItems.get(i);
                        if (!TextUtils.isEmpty(id) && id.equals(item.id)) {
                            mSyncItem = item;
                            break;
                        }
                    }
                    // No matching item, or an item already retried, ends with the invalid-card-id
                    // response, so each item gets at most one retry.
                    if (mSyncItem == null || mSyncItem.retryCount > 0) {
                        this.callback.callback(new NativeResponse(ErrorCode.CARD_DOWNLOAD_INVALID_CARDID, "can not found this card ", ComponentSyncTask.buildIdOnlyJson(id)));
                        return;
                    }
                    // Counted before the retry starts, so a second not-found for the same id stops
                    // at the check above.
                    mSyncItem.retryCount = mSyncItem.retryCount + 1;
                    // Once a config refresh has succeeded for this task, the flag is true and
                    // later retries sync again at once without refreshing again.
                    if (this.parent.refreshing.get()) {
                        this.parent.syncComponent(id, this.callback);
                        return;
                    } else {
                        // Otherwise config is refreshed first; the listener then sets the flag and
                        // syncs, or reports an invalid card id if the refresh fails.
                        ServiceRegistry.getInstance().getConfigService().refresh(new RefreshCompleteListener(this, id));
                        return;
                    }
                // Fail-and-retry only logs; no response is sent for it here.
                case 6:
                    Log.i("srcomp_card_loader", "卡片同步失败了，准备重试");
                    return;
                // Unlisted types, including unset table entries, get the unknown-error code.
                default:
                    this.callback.callback(new NativeResponse(ErrorCode.COMMON_ERR_UNKNONN, "sync cardcomponent errorunknow", ComponentSyncTask.buildIdOnlyJson(id)));
                    Log.i("srcomp_card_loader", "同步失败了 default");
                    return;
            }
        }
    }
}
