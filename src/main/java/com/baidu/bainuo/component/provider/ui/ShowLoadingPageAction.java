/*
 * Synchronous action that shows the whole-page loading state on the tip view and logs an error
 * when the view is missing.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 显示整页的加载提示。
 */
public class ShowLoadingPageAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        if (context.getTipView() == null) {
            Log.e("UIProvider", "tipView is null!!");
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "tipView is null");
        }
        // The overlay stays visible until something calls hide on the tip view, for example the
        // page-loaded action.
        context.getTipView().showLoading();
        return NativeResponse.success();
    }
}
