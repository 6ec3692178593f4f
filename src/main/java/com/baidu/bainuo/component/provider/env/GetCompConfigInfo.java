/*
 * Answers asynchronously with the SDK-wide "sdkConfig" entry from the config service. The entry is
 * converted from a Gson JsonObject to an org.json JSONObject by serializing it to text and parsing
 * it back. When the entry is absent or its text cannot be parsed, the callback still gets a
 * success response, with null data.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 获取当前sdk的公共配置信息
 **/
public class GetCompConfigInfo extends BaseAction {
    public boolean needStatRunloop() {
        return false;
    }

    public void doAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback asyncCallback,
                         Component component, String name) {
        super.doAction(hybridContainer, args, asyncCallback, component, name);
        JsonObject sdkConfig = ServiceRegistry.getInstance().getConfigService().getJsonObject("sdkConfig");
        JSONObject configData = null;
        try {
            configData = sdkConfig == null ? null : new JSONObject(sdkConfig.toString());
        } catch (JSONException e) {
            // An unreadable config answers with no data.
        }
        asyncCallback.callback(NativeResponse.success(configData));
    }
}
