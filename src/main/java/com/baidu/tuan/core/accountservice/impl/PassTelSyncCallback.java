/*
 * Copies the secure mobile number from a user-info result into the stored account.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetUserInfoResult;

/**
 * 从通行证同步手机号。
 */
class PassTelSyncCallback implements SapiCallback<GetUserInfoResult> {
    final SapiAccountService service;

    PassTelSyncCallback(SapiAccountService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(GetUserInfoResult result) {
        // Listeners hear of the change only when the edit commits. A failed commit, or an SDK
        // failure, changes nothing and notifies no one.
        if (service.account().edit().setPassTel(result.secureMobile).commit()) {
            service.dispatchAccountChanged();
        }
    }

    @Override
    public void onFailure(GetUserInfoResult result) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
