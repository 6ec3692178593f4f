/*
 * Registers the environment actions: network type, device info, environment, the getacCode
 * handler, SDK config and the BNJSReady signal. Each is filed under the name the page calls it by.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 环境相关
 */
public class EnvProvider extends ActionProvider {
    public EnvProvider() {
        super();

        addAction("getNetType", GetNetTypeAction.class);
        addAction("getDevice", GetDeviceAction.class);
        addAction("getEnv", GetEnvAction.class);
        addAction("getacCode", GetAntiCheatCodeAction.class);
        addAction("getCompConfig", GetCompConfigInfo.class);
        addAction("BNJSReady", BNJSReadyAction.class);
    }
}
