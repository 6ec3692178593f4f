/*
 * Answers a StartPageForResultAction call when the opened page returns. A request code 2 result
 * that carries a "_result" string extra is reported as success with that string. Any other request
 * code, a missing intent or a missing extra is reported as a request-code error.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.Intent;

import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.OnActivityResultListener;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

final class StartPageResultListener implements OnActivityResultListener {

    final StartPageForResultAction pageAction;

    final HybridContainer container;

    final BaseAction.AsyncCallback callback;

    StartPageResultListener(StartPageForResultAction pageAction, HybridContainer container, BaseAction.AsyncCallback callback) {
        this.pageAction = pageAction;
        this.container = container;
        this.callback = callback;
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the binding listeners, this one still calls back on a mismatched request code, as
        // a failure.
        if (requestCode == 2 && data != null && data.hasExtra("_result")) {
            String result = data.getStringExtra("_result");
            callback.callback(NativeResponse.success(result));
        } else {
            callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_REQUESTCODEERROR, "postmessage 方法没有执行"));
        }
    }
}
