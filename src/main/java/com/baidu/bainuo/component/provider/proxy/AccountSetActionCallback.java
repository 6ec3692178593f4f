/*
 * Stores the account parsed from each `watchAccount` response as the config service's "account"
 * value; this instance is used for a watch started when the action is set later through
 * `setAction`. A parse failure stores null.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.config.DcpsAccount;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceRegistry;

final class AccountSetActionCallback implements BaseAction.AsyncCallback {
    final DibbleAccountInfoProvider provider;

    AccountSetActionCallback(DibbleAccountInfoProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void callback(NativeResponse response) {
        DcpsAccount account = DibbleAccountInfoProvider.parseAccount(response);
        ServiceRegistry.getInstance().getConfigService().setValue("account", account);
    }
}
