/*
 * Synchronously sets the title bar text from the request's "title" field, and fails with a
 * view-is-null error when the container has no title view.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * Js调用UI设置Title的文本
 */
public class SetTitleAction extends UIBaseAction {
    /**
     * 类名，日志调试用
     */
    private static final String TAG = SetTitleAction.class.getSimpleName();

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject jsonObject, Component component, String s) {
        if (null == hybridContainer.getTitleView()) {
            Log.e(TAG, "titleView is null!!");
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "titleView is null");
        } else {
            // A missing "title" is not an error: optString returns its default and the call still
            // reports success.
            hybridContainer.getTitleView().setTitle(jsonObject.optString("title"));
            return NativeResponse.success();
        }
    }
}
