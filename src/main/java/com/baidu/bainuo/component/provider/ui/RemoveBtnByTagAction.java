/*
 * Synchronous action that removes a tagged title-bar button after checking the title view and then
 * the tag.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 删除标题栏上标记为tag的按钮。
 */
public class RemoveBtnByTagAction extends UIBaseAction {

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
        // Null args, a missing key and an empty string all become "" and fail with illegal-args. A
        // missing title view is checked first, so its error is returned when both are wrong.
        String tag = args == null ? "" : args.optString("tag", "");
        if (tag.length() == 0) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "tag is null");
        }
        // removeActionMenu reports nothing back, so success is returned whenever this line runs.
        context.getTitleView().removeActionMenu(tag);
        return NativeResponse.success();
    }
}
