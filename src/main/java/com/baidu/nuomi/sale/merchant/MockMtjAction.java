/*
 * Checks statistics event requests from hybrid pages and answers with success or failure. It reads
 * the event id, label and type, and fails only when the event id is empty. doAction reuses the
 * synchronous result and accepts a null callback.
 */
package com.baidu.nuomi.sale.merchant;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 自定义mtjStat处理.
 */
public class MockMtjAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContext, JSONObject data,
            Component component, final String reqCode) {
        // Missing keys fall back to "" and, through optInt, to type 0. A request without eventId
        // therefore fails, and one without type takes the default branch.
        final String eventId = data.optString("eventId", "");
        final String eventLabel = data.optString("eventLabel", "");
        final int type = data.optInt("type");
        if (TextUtils.isEmpty(eventId)) {
            return NativeResponse.fail();
        } else {
            switch (type) {
                // Only type 2 reads a duration, which optLong gives as 0 when the key is absent.
                case 2:// duration事件
                    final long duration = data.optLong("duration");
                    // 待添加duration逻辑
                    break;
                default:
                    break;
            }
            return NativeResponse.success();
        }
    }

    @Override
    public void doAction(HybridContainer hybridContext, JSONObject data, AsyncCallback callback,
            Component component, final String reqCode) {
        NativeResponse response = doActionSync(hybridContext, data, component, reqCode);
        // With no callback, the response is computed and then dropped.
        if (callback != null) {
            callback.callback(response);
        }
    }
}
