/*
 * Stores image bytes in two BlobCacheService tables of one SQLite database and reads them on the
 * given looper's thread. exec registers the handler in listeners and posts the lookup to the
 * worker. On a hit, the worker removes that handler and calls it with the bytes wrapped in a
 * DatabaseHelper response. On a miss, it sends the request to FailureHandler on the same looper.
 * put, updateTimestamp and trim run on the caller's thread.
 */
package com.baidu.tuan.image.cache.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.cache.impl.BlobCacheService;
import com.baidu.tuan.core.service.cache.DatabaseHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片的磁盘缓存，以URL为键，按图片类型（1缩略图，2大图）分表保存。
 */
public class DiskCache implements CacheService {

    /**
     * Concurrent because exec adds entries on the caller's thread while the worker thread removes
     * them.
     */
    final Map<Request, RequestHandler> listeners = new ConcurrentHashMap<Request, RequestHandler>();
    private final BlobCacheService thumbs;
    private final BlobCacheService photos;
    private final Handler worker;
    private final FailureHandler failureHandler;

    DiskCache(Context context, Looper looper) {
        android.database.sqlite.SQLiteDatabase db =
                context.openOrCreateDatabase("image_cache.db", Context.MODE_PRIVATE, null);
        thumbs = new BlobCacheService(db, "thumb");
        photos = new BlobCacheService(db, "photo");
        worker = new Handler(looper);
        failureHandler = new FailureHandler(this, looper);
    }

    private BlobCacheService store(int type) {
        // Any type other than 2, including 0 or an unknown value, falls to the thumbnail table,
        // which is also used for requests that are not CacheRequest.
        return type == 2 ? photos : thumbs;
    }

    private BlobCacheService store(Request request) {
        return store(request instanceof CacheRequest ? ((CacheRequest) request).getType() : 1);
    }

    /**
     * 异步查询：命中时以数据结束，未命中时经FailureHandler失败。
     */
    void exec(final Request request, RequestHandler handler) {
        listeners.put(request, handler);
        worker.post(new Runnable() {
            @Override
            public void run() {
                byte[] data = (byte[]) store(request).get(request.url());
                if (data == null) {
                    // On a miss, the handler stays in listeners and the request is sent as message
                    // 0 to FailureHandler.
                    failureHandler.sendMessage(failureHandler.obtainMessage(0, request));
                    return;
                }
                // Removing before calling means each registration is answered at most once here;
                // null means the entry was already taken out.
                RequestHandler listener = listeners.remove(request);
                if (listener != null) {
                    listener.onRequestFinish(request, new DatabaseHelper(data));
                }
            }
        });
    }

    static Response createFailure(DiskCache cache, Request request) {
        return new DatabaseHelper(null);
    }

    public void put(Request request, byte[] data, long time) {
        store(request).put(request.url(), data, time);
    }

    public void updateTimestamp(Request request, long time) {
        // Rewrites the stored bytes with the new time; a missing entry stays absent and is not
        // created.
        byte[] data = (byte[]) store(request).get(request.url());
        if (data != null) {
            store(request).put(request.url(), data, time);
        }
    }

    /**
     * 某类图片只保留最新的maxCount张，返回删除的张数。
     */
    public int trim(int type, int maxCount) {
        return store(type).deleteOldest(maxCount);
    }
}
