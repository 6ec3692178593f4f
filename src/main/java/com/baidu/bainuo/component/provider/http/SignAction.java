/*
 * Synchronously signs the "source" string with SignTool for a customer id and returns the
 * signature as JSON under "result". Both fields are required. An empty source or a missing
 * customerId returns COMMON_ERR_ILLEGAL_ARGS. No statistics run loop is requested.
 */
package com.baidu.bainuo.component.provider.http;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;
import com.baidu.tuan.core.util.SignTool;

import org.json.JSONObject;

public class SignAction extends BaseAction {


    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject param, Component comp, String ctx) {
        String source = param.optString("source");

        // optInt gives 0 when the field is absent or not numeric, so presence is checked
        // separately below.
        int customerId = param.optInt("customerId");

        if (TextUtils.isEmpty(source)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "source is null!");
        }

        // optString returns a number's text, so only a missing or empty value fails here. A
        // non-numeric value passes and is signed with id 0.
        if (TextUtils.isEmpty(param.optString("customerId"))) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "customerId is null!");
        }

        String signString = SignTool.sign(source, customerId);

        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("result", signString));
    }
}
