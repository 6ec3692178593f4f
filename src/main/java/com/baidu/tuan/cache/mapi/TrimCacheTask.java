/*
 * Asks the DnsClient's store to delete its oldest entries up to limit and logs the count that
 * deleteOldest returns.
 */
package com.baidu.tuan.cache.mapi;

import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.util.Logger;

class TrimCacheTask implements Runnable {

    final DnsClient cache;

    final int limit;

    TrimCacheTask(DnsClient cache, int limit) {
        this.cache = cache;
        this.limit = limit;
    }

    @Override
    public void run() {
        MApiCacheService store = cache.store;
        // instanceof is false for null, so a client without a store skips the trim.
        if (store instanceof MApiCacheService) {
            Logger.info("mapi", "trim mapi cache, deleted=" + store.deleteOldest(limit));
        }
    }
}
