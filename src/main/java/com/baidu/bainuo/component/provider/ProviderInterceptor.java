/*
 * Hook that lets a registry replace each named provider with a proxy when it is registered.
 */
package com.baidu.bainuo.component.provider;

public interface ProviderInterceptor {
    ActionProviderProxy wrapProvider(String name, ActionProvider provider);
}
