/*
 * Main-thread task that applies a parsed login account, but only while the fragment is still
 * attached. A null account skips storing and routing, yet push is still bound and success is still
 * logged. An accessId of zero or below shows a refusal toast and returns before anything else
 * runs. Otherwise it stores the username, account and accessId, purges drafts, binds push, logs
 * the event and routes to a home screen.
 */
package com.baidu.nuomi.sale.login;

import android.text.TextUtils;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.app.BUApplication;
import com.baidu.nuomi.sale.common.AppPreferences;
import com.baidu.nuomi.sale.common.util.StatUtils;
import com.baidu.nuomi.sale.common.util.UiUtils;

class LoginSuccessTask implements Runnable {

    final LoginCallback callback;
    final LoginAccount account;

    LoginSuccessTask(LoginCallback callback, LoginAccount account) {
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void run() {
        if (callback.fragment.isAdded() && callback.fragment.getActivity() != null) {

            final AppPreferences prefs = BUApplication.getCommonHelper();
            if (account != null) {
                if (account.accessId <= 0) {
                    UiUtils.showToast("抱歉，目前只支持销售使用，您无法登录！");
                    return;
                }
                // An empty username in the response falls back to the text typed into the login
                // field. For example, a blank username with "abc" typed stores "abc"; an empty
                // name is filled the same way before saveLogin.
                if (TextUtils.isEmpty(account.username)) {
                    prefs.setUsername(callback.fragment.usernameEditText.getText());
                } else {
                    prefs.setUsername(account.username);
                }
                if (TextUtils.isEmpty(account.name)) {
                    account.name = callback.fragment.usernameEditText.getText();
                }
                prefs.saveLogin(account);
                prefs.setAccessId(account.accessId);
                callback.fragment.purifyDraftsByAccessId(account.accessId);

            }

            callback.fragment.toBindPushServer();

            StatUtils.onEventRes(callback.fragment.getActivity(), R.string.event_id_denglu, R.string.event_id_denglu_label_success, 1);
            if (account != null) {
                callback.fragment.doDirect(account.accessId);
            }

        }

    }
}
