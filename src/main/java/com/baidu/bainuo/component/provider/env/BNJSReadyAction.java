/*
 * Marks the calling container as ready on the JavaScript side when the page signals it, then
 * answers success. A null container is skipped but still gets a success response.
 */
package com.baidu.bainuo.component.provider.env;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * @description bnjs is ready callback to webView.
 */
public class BNJSReadyAction extends BaseAction {
    /**
     * Log tag for the readiness message.
     */
    private static final String TAG = "comp_bnjs_ready";

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(final HybridContainer hybridContainer, JSONObject jsonObject, Component
            component, String s) {
        if (hybridContainer != null) {
            hybridContainer.setBnjsReady();
            Log.d(TAG, "bnjs is read!!");
        }
        return NativeResponse.success();
    }
}
