/*
 * Synchronous UI action that calls hide(400) on the container's tip view and returns success. A
 * missing tip view or a failed lifecycle check returns the no-argument fail response.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class HideErrorPageAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        // The tip view is checked before the lifecycle, and only its absence is logged.
        if (context.getTipView() == null) {
            Log.e("UIProvider", "tipview is null!!");
            return NativeResponse.fail();
        }

        if (context.checkLifecycle() == false) {
            return NativeResponse.fail();
        }

        context.getTipView().hide(400);
        return NativeResponse.success();
    }

}
