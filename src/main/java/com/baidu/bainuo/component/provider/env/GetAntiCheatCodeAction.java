/*
 * Synchronous action that asks DeviceInfo for the encrypted fingerprint using the container's
 * activity context and returns it under the key "acCode".
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.env.DeviceInfo;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import org.json.JSONObject;

/**
 * 防作弊码：加密后的设备指纹。
 */
public class GetAntiCheatCodeAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        String code = DeviceInfo.getDeviceInfoEncrypted(context.getActivityContext());
        // A null code becomes a plain failure with no error code.
        if (code == null) {
            return NativeResponse.fail();
        }
        // toJsonStr quotes and escapes the code, so the payload is one-key JSON object text such
        // as {"acCode":"..."}.
        return NativeResponse.success(JsonStrBuilder.ObjBuilder.toJsonStr("acCode", code));
    }
}
