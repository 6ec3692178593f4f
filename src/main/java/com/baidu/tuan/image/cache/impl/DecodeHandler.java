/*
 * Runs on its own looper to decode the bytes of a cache or network response into a Bitmap. An
 * entry still in state 3 gets a rebuilt result, moves to state 4 and goes to the callback handler
 * as success or failure. A decoded bitmap also goes to the disk writer under the incoming what
 * code.
 */
package com.baidu.tuan.image.cache.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.tuan.image.cache.impl.ImageCache.CacheEntry;
import com.baidu.tuan.util.Logger;

class DecodeHandler extends Handler {
    final ImageCache owner;

    /* package */ DecodeHandler(ImageCache owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CacheEntry entry = (CacheEntry) msg.obj;
        Bitmap bitmap = null;
        byte[] data = null;
        try {
            // A cast or decode error leaves bitmap null, and possibly data too, so the request is
            // then reported with what 3 as failed.
            data = (byte[]) entry.result.result();
            bitmap = ImageCache.decodeBitmap(data);
        } catch (Throwable e) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.error("image", "unable to decode image " + entry.request.url());
            }
            // ignore
        }
        // send message to callback handler
        if (entry.state == 3) {
            entry.result = ImageCache.createResult(data, bitmap);
            entry.data = data;
            entry.state = 4;
            owner.callbackHandler.sendMessage(owner.callbackHandler.obtainMessage(
                bitmap == null ? 3 : 2, entry));
        }

        // send message to disk write handler, update the timestamp and write the entry
        if (bitmap != null) {
            // Cache hits (what 1) only need a timestamp refresh, deferred 600 ms; network results
            // (what 2) are written at once.
            if (msg.what == 1) {
                // delay the timestamp update
                owner.diskWriteHandler.sendMessageDelayed(
                    owner.diskWriteHandler.obtainMessage(msg.what, entry), 600L);
            } else {
                owner.diskWriteHandler.sendMessage(owner.diskWriteHandler.obtainMessage(msg.what, entry));
            }
        }
    }
}
