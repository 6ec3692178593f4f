/*
 * Runnable that trims the owner's disk cache for one type down to the given limit and logs how
 * many entries were deleted.
 */
package com.baidu.tuan.image.cache.impl;

import com.baidu.tuan.util.Logger;

class CacheTrimTask implements Runnable {
    final ImageCache owner;
    final int type;
    final int limit;

    /* package */ CacheTrimTask(ImageCache owner, int type, int limit) {
        this.owner = owner;
        this.type = type;
        this.limit = limit;
    }

    @Override
    public void run() {
        DiskCache cache = owner.diskCache;
        // The instanceof test is false when diskCache is null, so the trim is then skipped.
        if (cache instanceof DiskCache) {
            int size = cache.trim(type, limit);
            Logger.info("image", "trim image cache, type=" + type + ", deleted=" + size);
        }
    }
}
