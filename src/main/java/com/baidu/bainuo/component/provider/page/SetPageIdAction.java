/*
 * Binds a caller-chosen page id to the current container's activity in PageStack and reports the
 * outcome through the callback. On success it registers a destroy listener, which pops the stack's
 * top entry if that entry still belongs to this activity.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SetPageIdAction extends BackAction {
    public boolean needStatRunloop() {
        return true;
    }

    public void doAction(HybridContainer container, JSONObject params, BaseAction.AsyncCallback callback, Component component, String nacllbackID) {
        String pageId = params.optString("pageId");
        if (TextUtils.isEmpty(pageId)) {
            callback.callback(NativeResponse.fail(50030L, "ID为空，请设置非空的ID字符串"));
        } else if (PageStack.openPage(pageId, container.getActivityContext()) == -5) {
            callback.callback(NativeResponse.fail(50031L, "此ID已经被注册，请重新注册"));
        } else {
            callback.callback(NativeResponse.success());
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                public void onDestroy() {
                    PageStack.popIfTop(container.getActivityContext());
                }
            });
        }
    }
}
