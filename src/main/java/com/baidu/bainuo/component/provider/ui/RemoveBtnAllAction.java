/*
 * Synchronously removes every action menu button from the calling container's title bar, and
 * returns a view-is-null failure instead when the container has no title view.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * Js调用UI删除当前页面Title上所有Button的方法
 */
public class RemoveBtnAllAction extends UIBaseAction {
    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component, String s) {
        // Precondition: hybridContainer is non-null; only its title view is checked here, and it
        // is fetched again below rather than cached.
        if (null == hybridContainer.getTitleView()) {
            Log.e("UIProvider", "titleView is null!!");
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "titleView is null");
        } else {
            hybridContainer.getTitleView().removeAllActionMenu();
            return NativeResponse.success();
        }
    }
}
