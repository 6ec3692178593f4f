/*
 * Passes every overridden call, including cache access, execution, abort, close and the getters
 * and setters, straight to the DefaultMApiService given to the constructor, so the wrapper can be
 * used wherever that type is expected. The superclass is built from the delegate's context, user
 * agent, params creator and stat service, but the overridden getters read from the delegate
 * instead, so later changes made on the delegate are what callers of the wrapper see.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.content.Context;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;

/***
 * DefaultMApiService的代理，所有调用都转交给被包装的DefaultMApiService
 *
 */

public class DefaultMApiRequestWrapper extends DefaultMApiService {

    /**
     * Target of every overridden call; assigned once in the constructor.
     */
    private DefaultMApiService delegate;

    public DefaultMApiRequestWrapper(DefaultMApiService service) {
        // service must not be null, because its getters run before delegate is assigned.
        super(service.getContext(), service.getUserAgent(), service.getBasicParamsCreator(), service
                .getStatService());
        delegate = service;
    }

    @Override
    public synchronized MApiCacheService cache() {
        return delegate.cache();
    }

    @Override
    public void asyncTrimToCount(int count) {
        delegate.asyncTrimToCount(count);
    }

    @Override
    public synchronized void close() {
        delegate.close();
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        delegate.exec(request, handler);
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        delegate.exec(request, handler, interceptor);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        return delegate.execSync(request);
    }

    @Override
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler,
            boolean callHandler) {
        delegate.abort(request, handler, callHandler);
    }

    @Override
    public StatisticsService getStatService() {
        return delegate.getStatService();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public String getUserAgent() {
        return delegate.getUserAgent();
    }

    @Override
    public BasicParamsCreator getBasicParamsCreator() {
        return delegate.getBasicParamsCreator();
    }

    @Override
    public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
        delegate.setBasicParamsCreator(basicParamsCreator);
    }

    @Override
    public void setMApiStatistics(MApiStatistics statistics) {
        delegate.setMApiStatistics(statistics);
    }

    @Override
    public MApiStatistics getMApiStatistics() {
        return delegate.getMApiStatistics();
    }

}
