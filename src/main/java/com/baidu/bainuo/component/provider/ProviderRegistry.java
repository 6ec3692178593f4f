/*
 * Keeps one process-wide table of named action providers. init records an interceptor and maps
 * each name to a provider class. getProvider creates an instance from that class on the first
 * lookup of a name and stores it through registerProvider, so the interceptor can swap in a proxy.
 * Ready provider objects can also be registered directly. getInstance returns null until init has
 * run.
 */
package com.baidu.bainuo.component.provider;

import com.baidu.bainuo.component.provider.account.AccountProvider;
import com.baidu.bainuo.component.provider.cardprovider.CardProvider;
import com.baidu.bainuo.component.provider.device.DeviceProvider;
import com.baidu.bainuo.component.provider.env.EnvProvider;
import com.baidu.bainuo.component.provider.hardware.HardWareProvider;
import com.baidu.bainuo.component.provider.http.HttpProvider;
import com.baidu.bainuo.component.provider.localstorage.LocalStorageprovider;
import com.baidu.bainuo.component.provider.page.PageProvider;
import com.baidu.bainuo.component.provider.prehttp.PreHttpProviderV2;
import com.baidu.bainuo.component.provider.statistic.StatisticProvider;
import com.baidu.bainuo.component.provider.ui.UIProvider;

import java.util.HashMap;
import java.util.Set;

public final class ProviderRegistry {
    private static ProviderRegistry instance;

    /**
     * Consulted on every registerProvider call; when null, providers are stored exactly as given.
     */
    private ProviderInterceptor interceptor;

    /**
     * Name to live provider, or to the interceptor's proxy; filled lazily by getProvider or
     * directly by registerProvider.
     */
    private HashMap providers = new HashMap<>();

    /**
     * Name to provider class, used to build an instance when providers has no entry for that name.
     */
    private HashMap providerClasses = new HashMap<>();

    private ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        return instance;
    }

    /**
     * Returns the stored provider, first trying to build one from the registered class. If the
     * name is unknown, or newInstance throws, the error is printed and null is returned.
     */
    public final ActionProvider getProvider(String name) {
        // Providers registered by class are instantiated lazily on first lookup
        if ((ActionProvider) providers.get(name) == null) {
            try {
                if (providerClasses.containsKey(name)) {
                    registerProvider(name, (ActionProvider) ((Class) providerClasses.get(name)).newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (ActionProvider) providers.get(name);
    }

    private void registerProviderClass(String name, Class providerClass) {
        this.providerClasses.put(name, providerClass);
        // Dropping the cached instance makes the next getProvider build one from the new class, so
        // a repeated init discards earlier instances for these names.
        providers.remove(name);
    }

    /**
     * A null provider is ignored; a non-null one replaces any earlier entry under the same name.
     */
    public final void registerProvider(String name, ActionProvider provider) {
        if (provider != null) {
            if (interceptor != null) {
                ActionProviderProxy proxy = interceptor.wrapProvider(name, provider);
                // A null proxy from the interceptor keeps the unwrapped provider.
                if (proxy != null) {
                    provider = proxy;
                }
            }
            providers.put(name, provider);
        }
    }

    public final void registerProviders(HashMap providerMap) {
        if (providerMap != null) {
            for (String name : (Set<String>) providerMap.keySet()) {
                // Entries with a null key or a null value are skipped.
                if (name != null && providerMap.get(name) != null) {
                    registerProvider(name, (ActionProvider) providerMap.get(name));
                }
            }
        }
    }

    /**
     * Creates the instance on the first call. Later calls reuse it, replace the interceptor and
     * re-register the classes.
     */
    public static void init(ProviderInterceptor providerInterceptor) {
        if (instance == null) {
            instance = new ProviderRegistry();
        }
        instance.interceptor = providerInterceptor;
        instance.registerProviderClass("account", AccountProvider.class);
        instance.registerProviderClass("page", PageProvider.class);
        instance.registerProviderClass("env", EnvProvider.class);
        instance.registerProviderClass("hardware", HardWareProvider.class);
        instance.registerProviderClass("http", HttpProvider.class);
        instance.registerProviderClass("localStorage", LocalStorageprovider.class);
        instance.registerProviderClass("utils", StatisticProvider.class);
        instance.registerProviderClass("ui", UIProvider.class);
        instance.registerProviderClass("device", DeviceProvider.class);
        instance.registerProviderClass("card", CardProvider.class);
        instance.registerProviderClass("prehttpv2", PreHttpProviderV2.class);
    }
}
