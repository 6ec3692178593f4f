/*
 * Synchronous UI action that calls hide(200) on the container's tip view and, unless bHasStatistic
 * is true, tells the container that the component page has loaded.
 */
package com.baidu.bainuo.component.provider.ui;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 
 * Filename: HideLoadingPageAction.java Description: 关闭loading动画
 * 
 */
public class HideLoadingPageAction extends UIBaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component comp, String compName) {
        // Unlike hiding the error page, each failure here carries its own error code and message.
        if (context.getTipView() == null) {
            Log.e("UIProvider", "tipView is null!!");
            return NativeResponse.fail(ErrorCode.COMMON_ERR_VIEWISNULL, "tipView is null");
        }
        if (context.checkLifecycle() == false) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_CONTEXTISNULL, "context is null");
        }
        // Null args or a missing bHasStatistic flag count as false, so onCompPageLoaded is called
        // in those cases.
        boolean bHasSatistic = false;
        if (args != null) {
            bHasSatistic = args.optBoolean("bHasStatistic", false);
        }
        context.getTipView().hide(200);
        if (!bHasSatistic) {
            context.onCompPageLoaded();
        }
        return NativeResponse.success();
    }

}
