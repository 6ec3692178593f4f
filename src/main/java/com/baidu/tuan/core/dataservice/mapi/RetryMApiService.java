package com.baidu.tuan.core.dataservice.mapi;

import android.os.Handler;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A decorator of {@link MApiService} with retry capability.
 * <p/>
 * Once a mapi request failed, it will retry automatically after a delay, until the max retry times are used up.
 */

public class RetryMApiService implements MApiRequestHandler, MApiService {

    private MApiService service;
    private int maxRetries;
    private int retryDelay;

    private ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> handlers;

    /**
     * Retries still available per request; no entry means the request has not failed yet since it
     * was last finished, failed for good or aborted.
     */
    ConcurrentHashMap<MApiRequest, Integer> retriesLeft;

    public RetryMApiService(MApiService service, int maxRetries, int retryDelay) {
        this.service = service;
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;

        handlers = new ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>>();
        retriesLeft = new ConcurrentHashMap<MApiRequest, Integer>();
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        // To keep track of the handler passed in by the caller,
        // which is not the same as the handler we pass to the inner service
        handlers.put(request, handler);

        // Our own handler as the delegated request handler
        service.exec(request, this);
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
                     RequestInterceptor<MApiRequest, MApiResponse> requestInterceptor) {
        handlers.put(request, handler);
        service.exec(request, this, requestInterceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        // Synchronous calls are passed straight through and are never retried.
        return service.execSync(request);
    }

    @Override
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean cancelMvx) {
        // The passed in handler is not originally the one we used for delegating to the inner service.
        if (handlers.remove(request, handler)) {
            // The inner service holds this object as the handler, so it must be aborted with this,
            // not with the caller's handler.
            service.abort(request, this, cancelMvx);
        }

        retriesLeft.remove(request);
    }

    @Override
    public void onRequestStart(MApiRequest request) {
        RequestHandler<MApiRequest, MApiResponse> userHandler = handlers.get(request);
        if (userHandler != null) {
            userHandler.onRequestStart(request);
        }
    }

    @Override
    public void onRequestProgress(MApiRequest request, int currentSize, int totalSize) {
        RequestHandler<MApiRequest, MApiResponse> userHandler = handlers.get(request);
        if (userHandler != null) {
            userHandler.onRequestProgress(request, currentSize, totalSize);
        }
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        RequestHandler<MApiRequest, MApiResponse> userHandler;
        if (request.defaultCacheType() == CacheType.RIVAL && response.isCache()) {
            // For cache responses when cache type is RIVAL, means there is more subsequent responses to come
            // Do not remove userHandler and retriesLeft for now
            userHandler = handlers.get(request);
        } else {
            // Final response: stop tracking the request
            userHandler = handlers.remove(request);
            retriesLeft.remove(request);
        }

        if (userHandler != null) {
            userHandler.onRequestFinish(request, response);
        }
    }

    @Override
    public void onRequestFailed(final MApiRequest request, final MApiResponse response) {
        // Handler is first removed here to be registered again only after retry delay elapsed.
        final RequestHandler<MApiRequest, MApiResponse> userHandler = handlers.remove(request);

        Integer tLeft = retriesLeft.get(request);
        if ((tLeft != null) && (tLeft <= 0)) {

            if (userHandler != null) {
                userHandler.onRequestFailed(request, response);
            }

            retriesLeft.remove(request);
            return;
        }

        // Worked count: with maxRetries 3 the stored value goes 2, 1, 0, giving three retries, and
        // the fourth failure reaches the caller. With maxRetries 0 the value becomes -1, so one
        // retry still happens.
        if (tLeft == null) { // First failure, no previous retry's
            tLeft = maxRetries;
        }

        tLeft--;
        retriesLeft.put(request, tLeft);

        // Handler() binds to the calling thread's Looper, so this callback must arrive on a Looper
        // thread and the retry runs on that same thread.
        new Handler().postDelayed(new Runnable() { // Wait for the retry delay
            @Override
            public void run() {
                // Goes through exec so the caller's handler is registered again before the inner
                // service is called.
                if (retriesLeft.containsKey(request)) { // No entry means the request was aborted meanwhile
                    RetryMApiService.this.exec(request, userHandler); // Then execute again with the user handler
                }
            }
        }, retryDelay);

    }
}
