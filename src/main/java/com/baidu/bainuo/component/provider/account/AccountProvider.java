/*
 * Maps the action names getSecretAccount and getCommonSecretAccount to their action classes when
 * the provider is constructed.
 */
package com.baidu.bainuo.component.provider.account;

import com.baidu.bainuo.component.provider.ActionProvider;

/**
 * 内置的"account"服务。getAccount、watchAccount、login、getMobile由宿主通过DcpsAPI.setNativeAction提供。
 */
public class AccountProvider extends ActionProvider {

    public AccountProvider() {
        addAction("getSecretAccount", GetSecretAccountAction.class);
        addAction("getCommonSecretAccount", CommonSecretAccountAction.class);
    }
}
