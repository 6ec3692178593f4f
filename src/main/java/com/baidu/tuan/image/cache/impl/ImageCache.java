/*
 * Tracks each request in pending, keyed by the request object, from exec until abort removes it.
 * The constructor starts two looper threads. DiskCache and DiskWriteHandler share one, decoding
 * gets the other, and callbacks go to the main looper. Network fetches go through a
 * DefaultHttpService on a fixed thread pool, reached via RequestQueue. The disk lookup answers
 * CacheResponseListener, not the caller's handler. decodeBitmap and createResult turn bytes into
 * the Response that handlers receive.
 */
package com.baidu.tuan.image.cache.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.Response;
import com.baidu.tuan.core.dataservice.cache.CacheService;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.service.error.RequestException;
import com.baidu.tuan.image.cache.ImageRequestListener;
import com.baidu.tuan.util.BlockingSlot;
import com.baidu.tuan.util.JpegOrientation;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;

/**
 * 图片服务：先查磁盘缓存，未命中再从网络取，在工作线程上解码，在主线程上回调，并把新图片写入磁盘缓存。
 */
public class ImageCache implements ImageRequestListener {

    /**
     * 一个图片请求的进度。state：1查磁盘，2取网络，3解码，4完成。
     */
    static class CacheEntry {
        final Request request;
        final RequestHandler listener;
        Response result;
        byte[] data;
        int state;

        CacheEntry(Request request, RequestHandler listener) {
            this.request = request;
            this.listener = listener;
            this.state = 1;
        }
    }

    /**
     * 取网络图片的队列。
     */
    class RequestQueue {
        void add(HttpRequest request, RequestHandler handler) {
            // Requests go straight to the HTTP service; no ordering or limit exists here beyond
            // its thread pool.
            http.exec(request, handler);
        }
    }

    /**
     * Concurrent because exec and abort change it from the caller's thread while other stages may
     * read it.
     */
    final ConcurrentMap<Request, CacheEntry> pending = new ConcurrentHashMap<Request, CacheEntry>();
    final DecodeHandler decodeHandler;
    final CallbackHandler callbackHandler;
    final DiskWriteHandler diskWriteHandler;
    final NetworkResponseListener networkListener = new NetworkResponseListener(this);
    final DiskCache diskCache;
    private final CacheResponseListener cacheListener = new CacheResponseListener(this);
    private final DefaultHttpService http;
    private final RequestQueue requestQueue = new RequestQueue();

    /**
     * @param networkThreads 同时取网络图片的线程数
     */
    public ImageCache(Context context, int networkThreads) {
        // Math.max keeps the pool at one thread or more, so a count of 0 or a negative count still
        // gives one thread.
        http = new DefaultHttpService(context, Executors.newFixedThreadPool(Math.max(1, networkThreads)));
        Looper diskLooper = startLooper("image-disk");
        diskCache = new DiskCache(context, diskLooper);
        decodeHandler = new DecodeHandler(this, startLooper("image-decode"));
        // Shares the disk looper with DiskCache, so database reads and writes run one after
        // another on the same thread.
        diskWriteHandler = new DiskWriteHandler(this, diskLooper);
        callbackHandler = new CallbackHandler(this, Looper.getMainLooper());
    }

    private Looper startLooper(String name) {
        BlockingSlot<Looper> slot = new BlockingSlot<Looper>();
        new LooperThread(this, name, slot).start();
        try {
            // Blocks the constructor until LooperThread puts a looper in the slot; if interrupted,
            // falls back to the main looper, and that stage's work then runs on the main thread.
            return slot.take();
        } catch (InterruptedException e) {
            return Looper.getMainLooper();
        }
    }

    @Override
    public void exec(Request request, RequestHandler<Request, Response> handler) {
        // A second exec for an equal request replaces the earlier entry, so abort then matches
        // only the newer handler.
        pending.put(request, new CacheEntry(request, handler));
        diskCache.exec(request, cacheListener);
    }

    @Override
    public void abort(Request request, RequestHandler<Request, Response> handler, boolean notifyCancel) {
        CacheEntry entry = pending.get(request);
        // The handler must be the same object that was registered. remove(key, entry) succeeds
        // only if that entry is still mapped, so concurrent aborts report the cancel at most once.
        if (entry != null && entry.listener == handler && pending.remove(request, entry) && notifyCancel) {
            handler.onRequestFailed(request, new RequestException(null, "canceled"));
        }
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public CacheService getCache() {
        return diskCache;
    }

    /**
     * 在后台把某类图片的缓存整理到最多maxCount张。
     */
    public void trimToSize(int type, int maxCount) {
        // Each call starts a new, unpooled thread.
        new Thread(new CacheTrimTask(this, type, maxCount)).start();
    }

    static Bitmap decodeBitmap(byte[] data) {
        // Decodes the whole array; BitmapFactory returns null for bytes it cannot decode, and
        // createResult turns that null into an error response.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 解码后的结果：result()是带JPEG方向的ImageHolder，解码失败时为null。
     */
    static Response createResult(byte[] data, Bitmap bitmap) {
        return new DecodedImage(bitmap == null ? null : new ImageHolder(JpegOrientation.readOrientation(data), bitmap));
    }

    private static class DecodedImage implements Response {
        private final ImageHolder holder;

        DecodedImage(ImageHolder holder) {
            this.holder = holder;
        }

        @Override
        public Object result() {
            return holder;
        }

        @Override
        public Object error() {
            // The error is non-null exactly when the holder is null, so a handler can check either
            // one.
            return holder == null ? "decode failed" : null;
        }
    }
}
