/*
 * Answers a request for a set of components. Those already installed, valid and at the wanted
 * version are sent together in one success response, and each remaining one is synced through the
 * component loader. Each sync gets its own ComponentSyncListener, which reports the outcome
 * through the same callback, so one request can lead to several callback calls. The task keeps the
 * pending syncItems list and a refreshing flag that listeners read and update during retries.
 */
package com.baidu.bainuo.component.context;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.ComponentManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ComponentSyncTask {
    ComponentManager manager;
    /**
     * Set to true once a config refresh succeeds for a not-found retry; later retries then skip
     * the refresh.
     */
    AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Holds the caller's list itself; satisfied items are removed from it in place, and retries
     * search the items that remain.
     */
    List syncItems;

    public static final class SyncItem {
        String id;
        /**
         * Counts not-found retries; ComponentSyncListener allows one.
         */
        int retryCount;
        String version;

        public SyncItem(String id, String version) {
            this.id = id;
            this.version = version;
            this.retryCount = 0;
        }

        /**
         * Equality is by non-empty id only. Version and retryCount are ignored, and an item with
         * an empty id equals nothing, not even itself.
         */
        public final boolean equals(Object o) {
            return !TextUtils.isEmpty(this.id) && this.id.equals(((SyncItem) o).id);
        }
    }

    public ComponentSyncTask() {
        this.manager = ServiceRegistry.getInstance().getCompManager();
    }

    /**
     * The callback may be called several times: once for all cached hits together, then once for
     * each item that is synced.
     */
    public final void syncComponents(List idWanted, BaseAction.AsyncCallback callback) {
        int i;
        JSONArray responseJs = new JSONArray();
        // Stored before the null-callback check, so syncItems is set even when the call returns
        // early.
        this.syncItems = idWanted;
        if (callback == null) {
            return;
        }
        if (this.syncItems == null || this.syncItems.size() == 0) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "illegal arges"));
            return;
        }
        i = 0;
        while (i < this.syncItems.size()) {
            SyncItem item = (SyncItem) this.syncItems.get(i);
            // A null item or an empty id ends the whole request with one illegal-argument
            // response; no syncs start, even if earlier items were already removed as hits.
            if (item == null || TextUtils.isEmpty(item.id)) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "illegal arges, id is null"));
                return;
            }
            Component component = this.manager.queryComponent(item.id);
            if (component != null && component.validate()) {
                // With no wanted version, the installed copy counts only if its version equals the
                // indexed component's; with no indexed entry, the item is synced.
                if (TextUtils.isEmpty(item.version)) {
                    Component iComp = this.manager.getIndexedComponent(item.id);
                    if (iComp != null && component.getVersion().equals(iComp.getVersion())) {
                        responseJs.put(buildComponentJson(component));
                        // Removing shifts later items down, so i steps back to recheck the same
                        // index. Example: removing index 1 of [a, b, c] moves c to index 1, and
                        // i-- followed by i++ visits it.
                        this.syncItems.remove(i);
                        i--;
                    }
                } else if (component.getVersion().equals(item.version)) {
                    responseJs.put(buildComponentJson(component));
                    this.syncItems.remove(i);
                    i--;
                }
            }
            i++;
        }
        // Cached hits go out as one JSON string; nothing is sent when none matched.
        if (responseJs.length() > 0) {
            callback.callback(NativeResponse.success(responseJs.toString()));
        }
        // Each remaining item starts its own asynchronous sync with the shared callback.
        i = 0;
        while (i < this.syncItems.size()) {
            syncComponent(((SyncItem) this.syncItems.get(i)).id, callback);
            i++;
        }
    }

    /**
     * Error payload: a one-element array holding the id with empty version, baseuri and config,
     * the same keys buildComponentJson uses.
     */
    static JSONArray buildIdOnlyJson(String id) {
        JSONObject js = new JSONObject();
        JSONArray responseJs = new JSONArray();
        try {
            js.put("id", id);
            js.put("version", "");
            js.put("baseuri", "");
            js.put("config", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        responseJs.put(js);
        return responseJs;
    }

    /**
     * baseuri is the install directory and config is the raw config JSON.
     */
    static JSONObject buildComponentJson(Component component) {
        JSONObject js = new JSONObject();
        try {
            js.put("id", component.getID());
            js.put("version", component.getVersion());
            js.put("baseuri", component.getInstallDir());
            js.put("config", component.getRawConfigJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js;
    }

    /**
     * Each call makes a new listener bound to this task, so retries also start their syncs here.
     */
    void syncComponent(String id, BaseAction.AsyncCallback callback) {
        this.manager.getLoader().sync(id, new ComponentSyncListener(this, callback));
    }
}
