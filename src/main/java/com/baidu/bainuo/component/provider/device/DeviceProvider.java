/*
 * Registers the device actions: "setScreenRotate" maps to SetScreenRotate and "call" to
 * CallAction.
 */
package com.baidu.bainuo.component.provider.device;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 硬件相关
 */
public class DeviceProvider extends ActionProvider {

    public DeviceProvider() {
        super();
        addAction("setScreenRotate", SetScreenRotate.class);
        addAction("call", CallAction.class);
    }
}
