/*
 * Delivers final results to the caller's listener on the looper it is built with: message what 2
 * calls onRequestFinish and what 3 calls onRequestFailed.
 */
package com.baidu.tuan.image.cache.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.tuan.image.cache.impl.ImageCache.CacheEntry;

class CallbackHandler extends Handler {
    final ImageCache owner;

    /* package */ CallbackHandler(ImageCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CacheEntry entry = (CacheEntry) msg.obj;
        // Taking the entry out of pending means each request is answered at most once; if nothing
        // is mapped or the mapped entry is not in state 4, no callback runs.
        entry = owner.pending.remove(entry.request);
        if (entry != null && entry.state == 4) {
            switch (msg.what) {
                case 2:
                    entry.listener.onRequestFinish(entry.request, entry.result);
                    break;
                case 3:
                    entry.listener.onRequestFailed(entry.request, entry.result);
                    break;
                default:
                    break;
            }
        }
    }
}
