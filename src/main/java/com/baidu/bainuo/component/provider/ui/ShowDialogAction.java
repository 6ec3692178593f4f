/*
 * Async action that passes args and the callback to the dialog view, which answers later with the
 * clicked button.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 显示对话框（title、message、ok、cancel），结果为点击的按钮。
 */
public class ShowDialogAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void doAction(HybridContainer context, JSONObject args, AsyncCallback callback, Component comp,
            String compName) {
        // A missing dialog view and a failed lifecycle check are both reported as context-is-null,
        // and the callback is answered at once. Otherwise the callback is passed to showDialog and
        // is not called here.
        if (context.getDialogView() == null || !context.checkLifecycle()) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null"));
            return;
        }
        context.getDialogView().showDialog(args, callback);
    }
}
