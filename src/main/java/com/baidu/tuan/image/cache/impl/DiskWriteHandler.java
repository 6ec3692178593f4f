/*
 * Performs disk cache writes on its own looper for entries that reached state 4: what 1 refreshes
 * the stored timestamp of a cache hit, and what 2 stores freshly downloaded bytes stamped with the
 * current time.
 */
package com.baidu.tuan.image.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.image.cache.impl.ImageCache.CacheEntry;
import com.baidu.tuan.util.Logger;

class DiskWriteHandler extends Handler {
    final ImageCache owner;

    /* package */ DiskWriteHandler(ImageCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CacheEntry entry = (CacheEntry) msg.obj;
        try {
            if (entry.state == 4) {
                Request request = entry.request;
                if (msg.what == 1) { // cache hit, update the timestamp
                    DiskCache cache = owner.getDiskCache();
                    cache.updateTimestamp(request, System.currentTimeMillis());
                }
                if (msg.what == 2 && entry.data != null) {
                    byte[] data = entry.data;
                    owner.getDiskCache().put(request, data, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Write errors are logged and dropped so the looper keeps handling later messages; the
            // caller's callback was queued separately by the decoder.
            Logger.error("image", "unable to write image cache", e);
        }
    }
}
