/*
 * Synchronously shows the container's error tip view with the text, flag and type taken from the
 * request. It fails when there is no tip view, when the lifecycle check fails, or when type is
 * missing.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * Js调用UI的显示错误页面
 */
public class ShowErrorPageAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component, String s) {
        if (null == hybridContainer.getTipView()) {
            Log.e("UIProvider", "tipView is null!!");
            return NativeResponse.fail();
        } else {
            if (hybridContainer.checkLifecycle()) {
                int flag = jsonObject.optInt("flag");
                // -2 marks an absent type, so a caller that passes -2 explicitly is also rejected;
                // flag defaults to 0 when missing.
                int type = jsonObject.optInt("type", -2);
                if (type == -2) {
                    return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "type 参数错误");
                }
                hybridContainer.getTipView().showError(jsonObject.optString("text"), flag, type);
                return NativeResponse.success();
            }
        }
        // Reached only when the lifecycle check fails.
        return NativeResponse.fail();
    }
}
