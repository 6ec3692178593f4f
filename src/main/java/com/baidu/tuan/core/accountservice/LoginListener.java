/*
 * Told about one login's success or failure, along with the service.
 */
package com.baidu.tuan.core.accountservice;

/**
 * 一次登录的结果。
 */
public interface LoginListener {

    void onLoginSuccess(AccountService service);

    void onLoginFailed(AccountService service);
}
