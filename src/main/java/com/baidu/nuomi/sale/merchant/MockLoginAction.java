package com.baidu.nuomi.sale.merchant;

import android.content.Intent;
import android.net.Uri;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class MockLoginAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContext, JSONObject data,
            Component component, final String reqCode) {
        // Success is returned as soon as the activity is launched, not when login completes, and
        // it carries no user data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://login"));
        hybridContext.getActivityContext().startActivity(intent);
        return NativeResponse.success();
    }

    @Override
    public void doAction(HybridContainer hybridContext, JSONObject data, AsyncCallback callback,
            Component component, final String reqCode) {
        callback.callback(doActionSync(hybridContext, data, component, reqCode));
    }
}
