/*
 * Does the background work of removeItem. It reads key "k" from the arguments, deletes the entry
 * stored for that key and component from the shared cache, and then reports success.
 */
package com.baidu.bainuo.component.provider.localstorage;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import org.json.JSONObject;

final class RemoveItemRunnable implements Runnable {
    final RemoveItemAction action;
    final JSONObject object;
    final BaseAction.AsyncCallback callback;
    final Component component;

    RemoveItemRunnable(RemoveItemAction action, JSONObject object, BaseAction.AsyncCallback callback,
                              Component component) {
        this.action = action;
        this.object = object;
        this.callback = callback;
        this.component = component;
    }

    @Override
    public final void run() {
        // Checks again for null arguments, because optString is called on the object below.
        if (object == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:args is illegal"));
            return;
        }

        // When "k" is absent, optString returns null; isEmpty rejects that the same way it rejects
        // "".
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:key is empty"));
            return;
        }
        // No result from remove is checked, so success is reported whether or not the key existed.
        ServiceRegistry.getInstance().getCacheProvider().remove(key, component);
        callback.callback(NativeResponse.success());
    }
}
