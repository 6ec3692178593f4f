/*
 * Does the background work of setItem. It requires a non-empty key "k" and a non-empty value "v".
 * It encodes the value as UTF-8 bytes and writes it to the shared cache for the calling component,
 * together with the current time. The boolean that put returns decides between success and a
 * cache-failure response.
 */
package com.baidu.bainuo.component.provider.localstorage;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

final class SetItemRunnable implements Runnable {
    final SetItemAction action;
    final JSONObject object;
    final BaseAction.AsyncCallback callback;
    final Component component;

    SetItemRunnable(SetItemAction action, JSONObject object, BaseAction.AsyncCallback callback,
                          Component component) {
        this.action = action;
        this.object = object;
        this.callback = callback;
        this.component = component;
    }

    @Override
    public final void run() {

        // Checks again for null arguments, since both fields are read from this object below.
        if (object == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illeg:alarges is null"));
            return;
        }

        String key = object.optString("k", null);
        // Both fields are read before either is checked. Because the key is checked first, a
        // request missing both reports the key.
        String value = object.optString("v", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:key is empty"));
            return;
        }
        // An empty value is rejected, so an item cannot be set to "".
        if (TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:value is empty"));
            return;
        }

        try {
            // The fourth argument is the current wall-clock time in milliseconds. The text
            // round-trips through GetItemRunnable's UTF-8 decode; for example, "ab" is stored as
            // the two bytes 0x61 0x62.
            boolean success = ServiceRegistry.getInstance().getCacheProvider().put(key, component, value.getBytes("UTF-8"), System.currentTimeMillis());
            if (success) {
                callback.callback(NativeResponse.success());
            } else {
                // When put returns false, the caller gets the cache-failure code instead of an
                // exception.
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CACHEFAIL, "cache failed!"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only handles the checked exception
            // that getBytes declares.
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "Encoding value failed:" + e.getMessage()));
        }
    }
}
