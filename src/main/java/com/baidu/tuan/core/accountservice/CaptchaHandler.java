/*
 * Receives the captcha bitmap, or a failure code and message.
 */
package com.baidu.tuan.core.accountservice;

import android.graphics.Bitmap;

/**
 * 取验证码图片的结果。
 */
public interface CaptchaHandler {

    void onSuccess(Bitmap captcha);

    void onFailed(long code, String msg);
}
