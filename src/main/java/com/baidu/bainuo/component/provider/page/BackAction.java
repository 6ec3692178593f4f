/*
 * Handles $page.back. With no destPageId it steps the container back; with one it pops the page
 * stack to that id and fails with 50021 when the id is not in the stack.
 */
package com.baidu.bainuo.component.provider.page;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * {
 * "name": "$page.back",
 * "params": {}
 * }
 *
 */
public class BackAction extends BaseAction {


    @Override
    public boolean needStatRunloop () {
        return true;
    }

    @Override
    public NativeResponse doActionSync (HybridContainer context, JSONObject args, Component component, String apiName) {
        String destPageId = null;
        if (null != args) {
            destPageId = args.optString("destPageId");
        }
        if(TextUtils.isEmpty(destPageId)){
            context.back(false, true);
        }else {
            // The top status has to be read before popTo changes the stack. When the pop returns 0
            // and this page was not on top, the container is also sent back; statuses other than 0
            // and -10 just return success.
            boolean isTop = PageStack.isTop(context.getActivityContext());//注意 该行代码需保证在Pop方法前
            int popStatus = PageStack.popTo(destPageId);
            if (0 == popStatus && !isTop){
                context.back(false,true);
            }
            if(-10 == popStatus){
                return NativeResponse.fail((long)50021,"在堆栈中没有找到相应的ID");
            }
        }
        return NativeResponse.success();
    }
}
