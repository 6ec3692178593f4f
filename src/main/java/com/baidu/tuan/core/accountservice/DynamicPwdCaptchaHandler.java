/*
 * Result of requesting a dynamic password: success, or an error number and message.
 */
package com.baidu.tuan.core.accountservice;

/**
 * 获取动态密码（可能需要验证码）的结果。
 */
public interface DynamicPwdCaptchaHandler {

    void onSuccess();

    void onFailed(long errno, String msg);
}
