/*
 * Adapts a captcha request's result for a CaptchaHandler. On success the returned image bytes are
 * decoded into a Bitmap and passed on; on failure the result's code and message are forwarded.
 */
package com.baidu.tuan.core.accountservice.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.tuan.core.accountservice.CaptchaHandler;

class CaptchaCallback implements SapiCallback<GetCaptchaResult> {
    final SapiAccountService service;
    final CaptchaHandler handler;

    CaptchaCallback(SapiAccountService service, CaptchaHandler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void onSuccess(GetCaptchaResult result) {
        // If the bytes cannot be decoded as an image, decodeByteArray returns null and the handler
        // receives null.
        Bitmap bitmap = BitmapFactory.decodeByteArray(result.captchaImage, 0, result.captchaImage.length);
        handler.onSuccess(bitmap);
    }

    @Override
    public void onFailure(GetCaptchaResult result) {
        handler.onFailed(result.getResultCode(), result.getResultMsg());
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
