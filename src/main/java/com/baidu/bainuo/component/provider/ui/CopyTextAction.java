/*
 * Asynchronous action that copies a text argument to the system clipboard as plain text labelled
 * "comptext" and reports success or failure through the callback.
 */
package com.baidu.bainuo.component.provider.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 复制文字
 */
public class CopyTextAction extends BaseAction {
    @Override
    public boolean needStatRunloop() {
        // Unlike the other UI actions here, this one returns true.
        return true;
    }

    /**
     * ClipData and the android.content ClipboardManager need API level 11, which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void doAction(final HybridContainer context, JSONObject args, AsyncCallback callback, Component comp,
                         String compName) {
        super.doAction(context, args, callback, comp, compName);
        final String text = args.optString("text", "");

        // An empty or absent text is rejected with an illegal-arguments error before the clipboard
        // is touched.
        if (TextUtils.isEmpty(text)) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "text is null"));
            return;
        }

        // Any exception while getting the clipboard service or setting the clip is reported as a
        // copy failure instead of being thrown.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getActivityContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("comptext", text);
            clipboard.setPrimaryClip(clip);
            callback.callback(NativeResponse.success());
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_COPYFAIL, "copy text failed"));
        }
    }
}
