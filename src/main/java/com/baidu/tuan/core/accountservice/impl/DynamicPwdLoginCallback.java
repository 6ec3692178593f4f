package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

/**
 * Every outcome reports to the helper's current handler, then dispatches an account change.
 * Session and cookies are therefore refreshed even after a failure.
 */
class DynamicPwdLoginCallback implements SapiCallBack<SapiAccountResponse> {
    final SapiAccountHelper helper;

    DynamicPwdLoginCallback(SapiAccountHelper helper) {
        this.helper = helper;
    }

    public void onSystemError(int errorCode) {
        helper.handler.onFailed(errorCode, null);
        helper.accountService.dispatchAccountChanged();
    }

    @Override
    public void onSuccess(SapiAccountResponse response) {
        helper.handler.onSuccess();
        helper.accountService.dispatchAccountChanged();
    }

    public void onNetworkFailed() {
        helper.handler.onFailed(SapiAccountHelper.ERRNO_NETWORK_FAILED, null);
        helper.accountService.dispatchAccountChanged();
    }
}
