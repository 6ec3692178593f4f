/*
 * Callback for the login request, whose response Gson parses as LoginAccount. Errors, parsed data
 * and cancellation are each posted to the main handler as a task, and each task checks that the
 * fragment is still attached. Errors dismiss the dialog and show a toast, parsed data runs the
 * success flow, and cancellation only dismisses the dialog.
 */
package com.baidu.nuomi.sale.login;

import com.baidu.nuomi.sale.common.network.JsonResponseCallback;
import com.baidu.nuomi.sale.common.util.MainThread;
import com.google.gson.reflect.TypeToken;

class LoginCallback extends JsonResponseCallback<LoginAccount> {

    final LoginFragmentSale fragment;

    LoginCallback(LoginFragmentSale fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Throwable e) {

        MainThread.mainHandler.post(new LoginErrorTask(this, e));

    }

    @Override
    public void onDataParsed(LoginAccount result) {
        
        MainThread.mainHandler.post(new LoginSuccessTask(this, result));
    }

    @Override
    public void onCancel() {
        MainThread.mainHandler.post(new LoginDismissLoadingTask(this));
    }

    @Override
    public TypeToken<LoginAccount> getTypeToken() {
        return new LoginTypeToken(this);
    }
}
