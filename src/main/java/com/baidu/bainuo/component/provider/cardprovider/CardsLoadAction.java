/*
 * Syncs cards at a page's request. It parses the cardList argument, a JSON array string of objects
 * with an id and an optional version, into SyncItem entries and passes them, with the caller's
 * callback, to a ComponentSyncTask. One task is kept per HybridContainer in a weak map created on
 * first use, so repeat requests from the same container reuse the same task. Missing or unparsable
 * input is answered through the callback with a failure response instead.
 */
package com.baidu.bainuo.component.provider.cardprovider;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.ComponentSyncTask;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * page直接触发card数据请求，sdk端处理card数据的下发，并回调。
 */
public class CardsLoadAction extends BaseAction {

    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Maps each container to its sync task. Weak keys let an entry go once its container is no
     * longer referenced elsewhere.
     */
    private WeakHashMap loaders = null;


    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback,
                         Component component, String tag) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, tag);

        if (loaders == null) {
            loaders = new WeakHashMap();
        }

        // The task is looked up or created before cardList is validated, so even a failing request
        // leaves a task for this container.
        Object task = loaders.get(hybridContainer);

        if (task == null) {
            task = new ComponentSyncTask();
            loaders.put(hybridContainer, task);
        }

        // optString yields an empty string when the key is absent, so a missing argument falls
        // into the empty check below.
        String cardList = jsonObject.optString("cardList");

        if (TextUtils.isEmpty(cardList)) {
            //callback error
            asyncCallback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "the cardList parm is null"));

        } else {
            try {
                List<ComponentSyncTask.SyncItem> list = new ArrayList<ComponentSyncTask.SyncItem>();
                JSONArray jsonArray = new JSONArray(cardList);

                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject card = jsonArray.getJSONObject(j);

                    // getString throws when a card has no id. That aborts the whole batch and
                    // lands in the parse-failure callback, while a missing version simply becomes
                    // an empty string.
                    String cardID = card.getString("id");
                    String cardVersion = card.optString("version");

                    ComponentSyncTask.SyncItem item = new ComponentSyncTask.SyncItem(cardID, cardVersion);
                    list.add(item);
                }


                ((ComponentSyncTask) task).syncComponents(list, asyncCallback);

            } catch (Exception e) {
                e.printStackTrace();
                //json parse error
                asyncCallback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_PASEJSONRERROR, " json parser failed"));
            }
        }
    }
}
