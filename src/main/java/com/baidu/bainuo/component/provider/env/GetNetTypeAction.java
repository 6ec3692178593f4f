/*
 * Returns the current network type from EnvManager as a one-key JSON object under "network".
 * Unlike the other actions shown here, it answers true to needStatRunloop.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * 获取当前网络状态
 */
public class GetNetTypeAction extends BaseAction {
    public boolean needStatRunloop() {
        return true;
    }

    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component,
                                       String s) {
        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("network", EnvManager.detectNetworkType()));
    }
}
