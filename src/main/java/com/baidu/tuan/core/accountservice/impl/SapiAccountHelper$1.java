package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

/**
 * Every outcome reports to the helper's current handler, then dispatches an account change.
 * Session and cookies are therefore refreshed even after a failure. -1L matches
 * ERRNO_NETWORK_FAILED.
 */
class SapiAccountHelper$1 implements SapiCallBack<SapiAccountResponse> {
    final SapiAccountHelper helper;

    SapiAccountHelper$1(SapiAccountHelper sapiaccounthelper) {
        helper = sapiaccounthelper;
    }

    public void onSystemError(int i) {
        helper.handler.onFailed(i, null);
        helper.accountService.dispatchAccountChanged();
    }

    @Override
    public void onSuccess(SapiAccountResponse sapiaccountresponse) {
        helper.handler.onSuccess();
        helper.accountService.dispatchAccountChanged();
    }

    public void onNetworkFailed() {
        helper.handler.onFailed(-1L, null);
        helper.accountService.dispatchAccountChanged();
    }
}
