/*
 * Broadcasts an intent whose action is the name from args, carrying the params JSON, or "{}" when
 * params is absent, in the "_params" extra. An empty name fails with COMMON_ERR_ILLEGAL_ARGS.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.ErrorCode;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SendBroadcastAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject args, Component component, String apiName) {
        String name = args.optString("name");
        if (TextUtils.isEmpty(name)) {
            return NativeResponse.fail(ErrorCode.COMMON_ERR_ILLEGAL_ARGS, "name is null");
        }
        JSONObject params = args.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        Intent intent = new Intent();
        intent.setAction(name);
        intent.putExtra("_params", params.toString());
        Activity activity = context.getActivityContext();
        // Limiting the intent to this app's package means only receivers inside the app, such as
        // those RegisterReceiverAction registers for the same name, receive it.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
        return NativeResponse.success();
    }
}
