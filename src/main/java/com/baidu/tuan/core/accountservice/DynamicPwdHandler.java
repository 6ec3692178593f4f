/*
 * Result of a dynamic password login: success, or an error number and message.
 */
package com.baidu.tuan.core.accountservice;

/**
 * 动态密码登录的结果。
 */
public interface DynamicPwdHandler {

    void onSuccess();

    void onFailed(long errno, String msg);
}
