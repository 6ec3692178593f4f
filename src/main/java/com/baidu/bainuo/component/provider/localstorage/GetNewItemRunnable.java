/*
 * Does the background work of the version 2.2 getItem. It validates key "k", fetches the stored
 * bytes for that key and component, decodes them as UTF-8 and returns the text. It follows
 * GetItemRunnable step for step, except for the absent-entry case.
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

final class GetNewItemRunnable implements Runnable {
    final GetNewItemAction action;
    final JSONObject object;
    final BaseAction.AsyncCallback callback;
    final Component component;

    GetNewItemRunnable(GetNewItemAction action, JSONObject object, BaseAction.AsyncCallback callback,
                    Component component) {
        this.action = action;
        this.object = object;
        this.callback = callback;
        this.component = component;
    }

    @Override
    public final void run() {
        // Checks again for null arguments, since this class dereferences the object itself.
        if (object == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:args is illegal"));
            return;
        }

        // A missing "k" comes back as null and an empty one as "". The isEmpty check rejects both
        // with the same message.
        String key = object.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:key is empty"));
            return;
        }
        Object obj = ServiceRegistry.getInstance().getCacheProvider().get(key, component);

        // Here an entry that does not exist fails with the illegal-argument code. The older
        // runnable answers the same case with a bare success.
        if (obj == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal:key isinvalid"));
            return;
        }

        // The cast depends on the stored value being the byte array that SetItemRunnable writes.
        byte[] value = (byte[]) obj;

        try {
            String ret = new String(value, "UTF-8");
            // This single component ID gets the success form that takes 1 as its second argument.
            // Every other caller, including a null component, gets the plain form.
            if (component != null && "qunarhotel".equals(component.getID())) {
                callback.callback(NativeResponse.success(ret, 1));
                return;
            }
            callback.callback(NativeResponse.success(ret));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must provide, so this only handles the
            // checked exception.
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "Encoding value failed:" + e.getMessage()));
        }
    }
}
