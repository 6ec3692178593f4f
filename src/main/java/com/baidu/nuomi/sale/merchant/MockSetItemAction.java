/*
 * Stores a string under a key in the shared string cache for a hybrid page, replying only through
 * the callback. It uses the same ordered checks as the remove action (availability, arguments,
 * key) and adds a non-empty value check. After those pass, only the boolean from putString decides
 * between success and a cache-failure error.
 */
package com.baidu.nuomi.sale.merchant;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class MockSetItemAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer hybridContext, JSONObject data, AsyncCallback callback,
            Component component, final String reqCode) {
        final StringCacheManager manager = StringCacheManager.getInstance();
        if (!manager.isAvailable()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_INIFAIL,
                    "CacheProvider init failed,cannot open database!"));
            return;
        } else if (data == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal"));
            return;
        }
        // optString turns non-string JSON values into text, so {"v":5} stores "5".
        final String key = data.optString("k", null);
        final String value = data.optString("v", null);
        // The key is checked before the value, so {"k":"","v":""} reports the key error.
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "args is illegal:key is empty"));
            return;
        }
        // An empty value is rejected, so a page cannot store ""; clearing an entry has to go
        // through the remove action.
        if (TextUtils.isEmpty(value)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "args is illegal:value is empty"));
            return;
        }
        // A false result from putString is reported as COMMON_ERR_CACHEFAIL instead of success.
        if (manager.putString(key, value)) {
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CACHEFAIL, "cache failed!"));
        }
    }
}
