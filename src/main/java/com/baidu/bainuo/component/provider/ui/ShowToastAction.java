/*
 * Synchronous action that shows a short Toast with the text argument, after validating the text
 * and then the container's lifecycle.
 */
package com.baidu.bainuo.component.provider.ui;

import android.widget.Toast;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 显示一条Toast，参数text。
 */
public class ShowToastAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        // The text is checked first, so an empty text fails with illegal-args even when the
        // activity is no longer usable.
        String text = args == null ? "" : args.optString("text", "");
        if (text.length() == 0) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "text is null");
        }
        // Guards the activity context passed to Toast.makeText below; a failed check returns
        // context-is-null.
        if (!context.checkLifecycle()) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null");
        }
        Toast.makeText(context.getActivityContext(), text, Toast.LENGTH_SHORT).show();
        return NativeResponse.success();
    }
}
