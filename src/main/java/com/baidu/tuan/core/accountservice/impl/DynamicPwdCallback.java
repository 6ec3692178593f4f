/*
 * Adapts the SAPI SDK's dynamic-password callback to a DynamicPwdCaptchaHandler. On success the
 * handler gets no data, and on failure it gets the SDK's code and message.
 */
package com.baidu.tuan.core.accountservice.impl;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.tuan.core.accountservice.DynamicPwdCaptchaHandler;

class DynamicPwdCallback implements SapiCallback<GetDynamicPwdResult> {
    final SapiAccountService service;
    final DynamicPwdCaptchaHandler handler;

    DynamicPwdCallback(SapiAccountService service, DynamicPwdCaptchaHandler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(GetDynamicPwdResult result) {
        // The result object is ignored, so the handler learns only that the request succeeded.
        handler.onSuccess();
    }

    @Override
    public void onFailure(GetDynamicPwdResult result) {
        // The SDK's result code and message are forwarded unchanged.
        handler.onFailed(result.getResultCode(), result.getResultMsg());
    }

    /**
     * The start and finish events do nothing here.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
