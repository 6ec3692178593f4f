/*
 * Closes the service registry's shared cache provider when run, on the thread that the local
 * storage provider's destroy listener starts for it.
 */
package com.baidu.bainuo.component.provider.localstorage;

import com.baidu.bainuo.component.service.ServiceRegistry;

final class CacheDestroyRunnable implements Runnable {
    final LocalStorageprovider owner;
    CacheDestroyRunnable(LocalStorageprovider owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServiceRegistry.getInstance().getCacheProvider().close();
    }
}
