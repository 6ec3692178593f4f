/*
 * Called with the AccountService after its account state changes.
 */
package com.baidu.tuan.core.accountservice;

/**
 * 账号状态变化的通知。
 */
public interface AccountListener {

    void onAccountChanged(AccountService service);
}
