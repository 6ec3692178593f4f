/*
 * Hybrid-container action that returns the current user's account as a JSON string. The JSON is
 * rebuilt from the application's common helper on each call, and the sync and async entry points
 * return the same payload.
 */
package com.baidu.nuomi.sale.merchant;

import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.nuomi.sale.app.BUApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能Mock-获取account信息
 */
public class MockGetAccountAction extends BaseAction {

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    private String buildAccountJson() {
        JSONObject account = new JSONObject();
        try {
            account.put("displayName", BUApplication.getCommonHelper().getNickname());
            // The login state is inferred from a non-empty ticket, not from a separate flag.
            account.put("isLogin", !TextUtils.isEmpty(BUApplication.getCommonHelper().getTicket()));
            account.put("uid", BUApplication.getCommonHelper().getUserId());
            account.put("ticket", BUApplication.getCommonHelper().getTicket());
            // accountType and bduss are fixed values, not read from the helper.
            account.put("accountType", 316);
            account.put("bduss", "");
            // isMaster is true only when the helper's master flag equals 1.
            account.put("isMaster", BUApplication.getCommonHelper().getMasterFlag() == 1);
        } catch (JSONException e) {
            // If a put fails, the fields added before it stay and that partial object is still
            // returned.
            e.printStackTrace();
        }
        return account.toString();
    }

    @Override
    public NativeResponse doActionSync(HybridContainer hybridContainer, JSONObject args, Component comp, String actionName) {
        // The sync path wraps the JSON as a success response directly.
        return NativeResponse.success(buildAccountJson());
    }

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject args, AsyncCallback callback, Component comp, String actionName) {
        callback.callback(NativeResponse.success(buildAccountJson()));
    }
}
