/*
 * Sits in front of another MApiService: for each asynchronous request it stores the caller's
 * handler in a concurrent map keyed by the request and passes itself to the inner service as the
 * handler. Callbacks from the inner service are looked up in that map and forwarded. On failure
 * the listener receives the response message first, then the caller's handler runs. Finish and
 * failure remove the entry, except a cached response to a RIVAL request, which keeps it so later
 * callbacks for that request still arrive.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 错误码拦截MapiService
 * 
 * 请求失败时，先把响应的错误消息交给ErrnoInterceptListener，再回调原Handler.onRequestFailed
 * 
 */
public class ErrnoInterceptMApiService implements MApiRequestHandler, MApiService {

    public static interface ErrnoInterceptListener {
        void onErrnoIntercept(MApiMsg message);
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null request or handler makes exec throw; executing
     * the same request again replaces its stored handler.
     */
    private ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> handlers;
    private MApiService service;
    private ErrnoInterceptListener listener;

    public ErrnoInterceptMApiService(MApiService service, ErrnoInterceptListener listener) {
        this.service = service;
        this.listener = listener;
        handlers = new ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>>();
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        // Stored before the inner exec so a callback that fires right away already finds the
        // handler.
        handlers.put(request, handler);
        service.exec(request, this);
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        handlers.put(request, handler);
        service.exec(request, this, interceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        // Synchronous calls bypass the map and the listener, so their failures are not
        // intercepted.
        return service.execSync(request);
    }

    @Override
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            boolean notifyCancelled) {
        if (request != null && handler != null) {
            // Removes only if this exact handler is still registered, so aborting with another
            // handler or after completion never reaches the inner service.
            boolean flag = handlers.remove(request, handler);
            if (flag) {
                service.abort(request, this, notifyCancelled);
            }
        }
    }

    @Override
    public void onRequestStart(MApiRequest request) {
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.get(request);
        if (handler != null) {
            handler.onRequestStart(request);
        }
    }

    @Override
    public void onRequestProgress(MApiRequest request, int current, int total) {
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.get(request);
        if (handler != null) {
            handler.onRequestProgress(request, current, total);
        }
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {
        RequestHandler<MApiRequest, MApiResponse> handler;
        if (request.defaultCacheType() == CacheType.RIVAL && response.isCache()) {
            handler = handlers.get(request);
        } else {
            handler = handlers.remove(request);
        }
        if (handler != null) {
            handler.onRequestFinish(request, response);
        }
    }

    @Override
    public void onRequestFailed(MApiRequest request, MApiResponse response) {
        RequestHandler<MApiRequest, MApiResponse> handler = handlers.remove(request);
        if (handler != null) {
            if (listener != null) {
                listener.onErrnoIntercept(response.message());
            }
            handler.onRequestFailed(request, response);
        }
    }

}
