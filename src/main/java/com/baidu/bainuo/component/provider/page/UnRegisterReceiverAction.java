/*
 * Async action that uses removeRegister from RegisterReceiverAction to drop a receiver by name.
 * Each path answers the callback exactly once.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 注销registerReceiver注册的、名为name的广播接收器。
 */
public class UnRegisterReceiverAction extends RegisterReceiverAction {

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback, Component cid, String api) {
        // optString yields "" for a missing key, so a missing name and an empty name both take the
        // illegal-args branch.
        String name = args == null ? null : args.optString("name");
        if (TextUtils.isEmpty(name)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "name is null"));
        } else if (removeRegister(context, name)) {
            callback.callback(NativeResponse.success());
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_UNREGISERFAIL, "unregister failed"));
        }
    }
}
