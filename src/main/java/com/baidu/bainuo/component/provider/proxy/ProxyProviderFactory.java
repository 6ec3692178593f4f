/*
 * Chooses a proxy by provider name: "location" gets the city-remapping location proxy and
 * "account" gets the account proxy. Any other name, or a null provider, returns null.
 */
package com.baidu.bainuo.component.provider.proxy;

import com.baidu.bainuo.component.provider.ActionProvider;
import com.baidu.bainuo.component.provider.ActionProviderProxy;
import com.baidu.bainuo.component.provider.ProviderInterceptor;

public final class ProxyProviderFactory implements ProviderInterceptor {

    /**
     * Try to wrap origin provider to registered native module like account or location.
     */
    @Override
    public final ActionProviderProxy wrapProvider(String providerName, ActionProvider provider) {
        // Null tells the caller that no wrapper applies.
        ActionProviderProxy result = null;
        if (provider != null) {
            switch (providerName) {
                case "location":
                    result = new RemapNuomiCityCodeLocationProvider(provider);
                    break;
                case "account":
                    result = new DibbleAccountInfoProvider(provider);
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
