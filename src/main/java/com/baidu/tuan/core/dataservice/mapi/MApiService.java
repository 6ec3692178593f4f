/*
 * Runs API requests, either asynchronously with an optional interceptor or synchronously on the
 * caller's thread.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.service.Listener;

/**
 * "mapi" 服务：异步执行API请求，带缓存和回调。
 */
public interface MApiService extends Listener<MApiRequest, MApiResponse> {

    /**
     * The two-argument exec from Listener is expected to pass a null interceptor.
     */
    void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor);

    MApiResponse execSync(MApiRequest request);
}
