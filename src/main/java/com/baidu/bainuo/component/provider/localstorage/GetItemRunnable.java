/*
 * Does the background work of the getItem action. It reads the key "k" from the arguments and
 * fetches the stored bytes for that key and the calling component. It decodes them as UTF-8 and
 * returns the text through the callback. A missing entry counts as success with no data, which is
 * where it differs from the version 2.2 runnable.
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

final class GetItemRunnable implements Runnable {
    final GetItemAction action;
    final JSONObject object;
    final BaseAction.AsyncCallback callback;
    final Component component;

    GetItemRunnable(GetItemAction action, JSONObject object, BaseAction.AsyncCallback callback,
                    Component component) {
        this.action = action;
        this.object = object;
        this.callback = callback;
        this.component = component;
    }

    @Override
    public final void run() {
        // The action has already rejected null arguments, but the runnable checks again because it
        // is the one that calls optString on them.
        if (object == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:args is illegal"));
            return;
        }

        // With a null fallback, optString returns null when "k" is absent, so isEmpty rejects both
        // a missing key and an empty one.
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:key is empty"));
            return;
        }
        Object obj = ServiceRegistry.getInstance().getCacheProvider().get(key, component);

        // A key that was never set is not an error here. The plain success response tells the
        // caller there is no item.
        if (obj == null) {
            callback.callback(NativeResponse.success());
            return;
        }

        // The cast expects the byte arrays that SetItemRunnable stores. Any other stored type
        // would throw a ClassCastException.
        byte[] value = (byte[]) obj;

        try {
            String ret = new String(value, "UTF-8");
            // Only this one component ID gets the two-argument success form, with 1 as its extra
            // argument.
            if (component != null && "qunarhotel".equals(component.getID())) {
                callback.callback(NativeResponse.success(ret, 1));
                return;
            }
            callback.callback(NativeResponse.success(ret));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch exists only to satisfy the
            // checked exception.
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "Encoding value failed:" + e.getMessage()));
        }
    }
}
