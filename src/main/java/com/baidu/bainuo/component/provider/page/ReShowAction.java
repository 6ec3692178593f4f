/*
 * Async action that answers through a container lifecycle listener rather than immediately.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 页面再次显示（onResume）时回调页面。
 */
public class ReShowAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, final AsyncCallback callback, Component comp,
            String compName) {
        // Nothing is sent at registration. The callback gets a success on every onResume the
        // container reports while this listener stays registered.
        context.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
            @Override
            public void onResume() {
                callback.callback(NativeResponse.success());
            }
        });
    }
}
