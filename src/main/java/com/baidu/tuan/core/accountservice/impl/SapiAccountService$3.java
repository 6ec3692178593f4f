package com.baidu.tuan.core.accountservice.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.tuan.core.accountservice.CaptchaHandler;

class SapiAccountService$3 implements SapiCallback<GetCaptchaResult> {
    final SapiAccountService service;
    final CaptchaHandler handler;

    SapiAccountService$3(SapiAccountService service2, CaptchaHandler captchaHandler) {
        service = service2;
        handler = captchaHandler;
    }

    @Override
    public void onSuccess(GetCaptchaResult getcaptcharesult) {
        // decodeByteArray returns null for bytes that are not a decodable image, so the handler
        // can receive a null bitmap.
        Bitmap bitmap = BitmapFactory.decodeByteArray(getcaptcharesult.captchaImage, 0, getcaptcharesult.captchaImage.length);
        handler.onSuccess(bitmap);
    }

    @Override
    public void onFailure(GetCaptchaResult getcaptcharesult) {
        // The SDK's result code and message are forwarded unchanged.
        handler.onFailed(getcaptcharesult.getResultCode(), getcaptcharesult.getResultMsg());
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
