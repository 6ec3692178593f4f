/*
 * Sits between a page's handlers and a shared MApiService. It registers itself as the handler for
 * every request it forwards and keeps the real handler in a map, and each callback is routed back
 * through that map. Removing a map entry silences that request for the page. A cache result leaves
 * the entry in place, while a network result or an error removes it. release() aborts all pending
 * requests and then clears the map.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 页面级的MApi服务：记住经它发出的请求和各自的回调，结果经onResponse/onError转交；
 * release()取消所有未完成的请求，使回调不会再到达已销毁的页面。
 */
public class DatabaseHelper implements MApiService, DnsCallback {

    protected final Object owner;
    private final MApiService wrapped;
    /**
     * Maps each pending request to the handler that should hear about it. Keys follow the
     * request's own equality.
     */
    private final Map<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> handlers =
            new ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>>();

    public DatabaseHelper(Object owner, MApiService wrapped) {
        this.owner = owner;
        this.wrapped = wrapped;
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        exec(request, handler, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        if (handler != null) {
            // A null handler is not stored, so the request still runs but its callbacks are
            // dropped.
            handlers.put(request, handler);
        }
        // This helper stands in as the handler, so every callback passes through the map lookups
        // below.
        wrapped.exec(request, (RequestHandler<MApiRequest, MApiResponse>) (RequestHandler) this, interceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        return wrapped.execSync(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean notifyCancel) {
        // the page gives the request up (a new one replaces it, or the page closes): nothing
        // failed, so its handler hears nothing more
        handlers.remove(request);
        // The wrapped service is told not to notify, since the entry is already gone.
        wrapped.abort(request, (RequestHandler<MApiRequest, MApiResponse>) (RequestHandler) this, false);
    }

    /**
     * 取消所有未完成的请求。
     */
    @SuppressWarnings("unchecked")
    public void release() {
        // The concurrent map allows iteration while callbacks remove entries, without
        // ConcurrentModificationException.
        for (MApiRequest request : handlers.keySet()) {
            wrapped.abort(request, (RequestHandler<MApiRequest, MApiResponse>) (RequestHandler) this, false);
        }
        // Clearing after the aborts also drops entries for requests that finished during the loop.
        handlers.clear();
    }

    public void onRequestStart(Request request) {
        // No entry means the request was aborted or released, so the callback is dropped.
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.get(request);
        if (handler != null) {
            handler.onRequestStart((MApiRequest) request);
        }
    }

    public void onRequestProgress(Request request, int current, int total) {
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.get(request);
        if (handler != null) {
            handler.onRequestProgress((MApiRequest) request, current, total);
        }
    }

    public void onRequestFinish(Request request, Response response) {
        onResponse((MApiRequest) request, (MApiResponse) response);
    }

    public void onRequestFailed(Request request, Response response) {
        onError((MApiRequest) request, (MApiResponse) response);
    }

    public void onResponse(MApiRequest request, MApiResponse response) {
        // A cache hit keeps the handler so the later network result still arrives. Any other
        // result removes it, so the handler hears at most one final callback.
        RequestHandler<MApiRequest, MApiResponse> handler = response != null && response.isCache()
                ? handlers.get(request) : handlers.remove(request);
        if (handler != null) {
            handler.onRequestFinish(request, response);
        }
    }

    public void onError(MApiRequest request, MApiResponse response) {
        // An error is always final, so the entry is removed.
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.remove(request);
        if (handler != null) {
            handler.onRequestFailed(request, response);
        }
    }
}
