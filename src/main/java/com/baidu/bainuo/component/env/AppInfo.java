/*
 * Installed-application entry for the device fingerprint, holding only its label.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

/**
 * 设备指纹中的一个已安装应用。
 */
public class AppInfo implements KeepAttr {

    public String appLabel;

    public AppInfo(String appLabel) {
        this.appLabel = appLabel;
    }
}
