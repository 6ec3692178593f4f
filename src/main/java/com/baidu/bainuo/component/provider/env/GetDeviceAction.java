/*
 * Returns, synchronously, a JSON object describing the device: its model name, the fixed platform
 * "Android", the OS SDK version, and the screen width and height. All values are read from
 * EnvManager and assembled with JsonStrBuilder.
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
 * 获取设备信息
 */
public class GetDeviceAction extends BaseAction {

    public boolean needStatRunloop() {
        return false;
    }

    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component,
                                       String s) {
        JsonStrBuilder.ObjBuilder data = JsonStrBuilder.object();
        data.put("name", EnvManager.getDeviceModel());
        data.put("platform", "Android");
        data.put("os", EnvManager.getSdkVersion());
        data.put("screenWidth", EnvManager.getScreenWidth());
        data.put("screenHeight", EnvManager.getScreenHeight());
        // end() closes the builder, and its result becomes the response data.
        return NativeResponse.success(data.end());
    }
}
