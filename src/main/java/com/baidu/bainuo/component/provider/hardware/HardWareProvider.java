/*
 * Maps the names scanQRCode and getWifiAround to their action classes when the provider is
 * constructed.
 */
package com.baidu.bainuo.component.provider.hardware;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * "hardware"服务：扫二维码和附近的WiFi。
 */
public class HardWareProvider extends ActionProvider {

    public HardWareProvider() {
        addAction("scanQRCode", ScanQRCodeAction.class);
        addAction("getWifiAround", GetWifiAroundAction.class);
    }
}
