/*
 * Async hybrid action that reads one string from StringCacheManager, the store the crop screen
 * also reads and writes, using the "k" argument as the key. The checks run in order: cache
 * availability, missing args, then an empty key. Each check fails with its own error code before
 * any lookup happens.
 */
package com.baidu.nuomi.sale.merchant;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * @功能数据缓存插件
 */
public class MockGetItemAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String actionName) {
        //缓存不可用时直接返回失败
        if (!StringCacheManager.getInstance().isAvailable()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_INIFAIL, "CacheProvider init failed,cannot open database!"));
            return;
        }

        if (args == null) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "args is illegal"));
            return;
        }
        // optString with a null fallback makes a missing "k" come back as null, which the empty
        // check then rejects.
        String key = args.optString("k", null);
        if (TextUtils.isEmpty(key)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ERRORCOD, "args is illegal:key is empty"));
            return;
        }

        // Whatever getString returns for the key is sent as a success; there is no failure path
        // for an absent entry.
        callback.callback(NativeResponse.success(StringCacheManager.getInstance().getString(key)));
    }

}
