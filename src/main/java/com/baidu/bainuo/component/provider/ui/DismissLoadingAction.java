/*
 * Synchronous action that closes the container's loading dialog. When there is no dialog view, it
 * returns a view-is-null failure instead of throwing.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 关闭加载中对话框。
 */
public class DismissLoadingAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        // getDialogView is called again below, so this check relies on it returning the same view
        // both times.
        if (context.getDialogView() == null) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "dialogView is null");
        }
        context.getDialogView().dismissDialog();
        return NativeResponse.success();
    }
}
