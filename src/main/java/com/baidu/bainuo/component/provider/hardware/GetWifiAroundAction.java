/*
 * Synchronous action that returns CompDeviceUtils.getWifiCoon() unchanged as the success payload,
 * or a bare failure when that call yields null. It does not read the args or the container.
 */
package com.baidu.bainuo.component.provider.hardware;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.CompDeviceUtils;

import org.json.JSONObject;

/**
 * 附近的WiFi列表和当前连接的WiFi。
 */
public class GetWifiAroundAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        JSONObject wifi = CompDeviceUtils.getWifiCoon();
        return wifi == null ? NativeResponse.fail() : NativeResponse.success(wifi);
    }
}
