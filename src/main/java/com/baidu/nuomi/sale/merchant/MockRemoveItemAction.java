/*
 * Removes one key from the shared string cache for a hybrid page and reports every outcome through
 * the callback, never through a return value. The checks run in a fixed order: cache availability,
 * then the presence of arguments, then a non-empty key. The first check that fails ends the call
 * with its own error code.
 */
package com.baidu.nuomi.sale.merchant;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class MockRemoveItemAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer hybridContext, JSONObject data, AsyncCallback callback,
            Component component, final String reqCode) {
        final StringCacheManager manager = StringCacheManager.getInstance();
        // Availability is tested first, so an unusable cache is reported even when the arguments
        // are also bad.
        if (!manager.isAvailable()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_INIFAIL,
                    "CacheProvider init failed,cannot open database!"));
            return;
        } else if (data == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal"));
            return;
        }
        // The null default together with isEmpty treats a missing key and "" the same way; for
        // example {"k":""} gives COMMON_ERR_ERRORCOD.
        final String key = data.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "args is illegal:key is empty"));
            return;
        }
        // Success is reported whether or not the key existed, because the result of remove is not
        // inspected.
        manager.remove(key);
        callback.callback(NativeResponse.success());
    }
}
