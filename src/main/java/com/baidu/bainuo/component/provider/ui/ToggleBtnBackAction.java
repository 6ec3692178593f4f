/*
 * Synchronous action that sets the title bar's back button to shown or hidden.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 显示或隐藏返回按钮，参数show。
 */
public class ToggleBtnBackAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        if (context.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "titleView is null");
        }
        // Null args or a missing show key mean true, so the button is shown by default and only a
        // false value hides it.
        boolean show = args == null || args.optBoolean("show", true);
        // The up indicator and the home button are always set to the same value.
        context.getTitleView().setDisplayHomeAsUpEnabled(show);
        context.getTitleView().setHomeButtonEnable(show);
        return NativeResponse.success();
    }
}
