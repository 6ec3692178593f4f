/*
 * Runs MApiRequests over DefaultHttpService and turns the reply bytes into MApiResponse objects.
 * exec first calls prepare, which adds signed common parameters once per request and a User-Agent
 * header. It then checks MApiCacheService according to the request's cache type, and otherwise
 * starts the HTTP call, recording it in running so abort and close can cancel it. HTTP callbacks
 * and execSync both pass through toMApiResponse, which fills the Session, parses with Gson, asks
 * createMsg for a server error and caches successful replies. deliver then picks the callback.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.content.Context;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.RequestInterceptor;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.DefaultHttpService;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.MApiStatistics;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MApi服务：通过"http"服务发出请求（附加公共参数），把JSON结果解析为请求的结果类型，
 * 取出服务端的错误信息，按缓存类型读写缓存，并在主线程上回调。
 */
public class DefaultMApiService implements MApiService {

    private static final String TAG = "mapi";
    /** NORMAL等缓存类型下缓存有效的时间。 */
    private static final long CACHE_MAX_AGE = 5 * 60 * 1000L;

    private final Context context;
    private final String userAgent;
    private BasicParamsCreator basicParamsCreator;
    private final StatisticsService statService;
    private MApiStatistics mapiStatistics;
    private MApiCacheService cache;
    private final DefaultHttpService http;
    /**
     * Holds the HTTP callbacks of in-flight exec calls, keyed by request. An entry is removed when
     * its call ends or is aborted, which lets abort tell a running request from a finished one.
     */
    private final Map<MApiRequest, RequestHandler<HttpRequest, HttpResponse>> running =
            new ConcurrentHashMap<MApiRequest, RequestHandler<HttpRequest, HttpResponse>>();
    private final Gson gson = new Gson();

    public DefaultMApiService(Context context, String userAgent, BasicParamsCreator basicParamsCreator,
            StatisticsService statService) {
        this.context = context;
        this.userAgent = userAgent;
        this.basicParamsCreator = basicParamsCreator;
        this.statService = statService;
        this.http = new DefaultHttpService(context, null);
    }

    /**
     * 一次请求的会话信息，供统计使用。
     */
    public static class Session {
        public MApiRequest request;
        public int contentLength;
        public String dnsrIp;
        public Throwable exception;
        public String networkError;
        public HttpsFallbackHolder httpsFallbackHolder = new HttpsFallbackHolder();
        public int numTotalRequest;
        public int numMaxParallelRequest;
        public long serverLogId;
        public long serverTime;
        public long waitTime;
        /**
         * Set by prepare so the common parameters and signature are appended only the first time a
         * request object is executed; a second run would otherwise add them again.
         */
        boolean paramsAppended;

        public Session(MApiRequest request) {
            this.request = request;
        }
    }

    public static class HttpsFallbackHolder {
        public boolean hasFallbackToHttp;
    }

    @Override
    public void exec(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler) {
        exec(request, handler, null);
    }

    @Override
    public void exec(final MApiRequest request, final RequestHandler<MApiRequest, MApiResponse> handler,
            RequestInterceptor<MApiRequest, MApiResponse> interceptor) {
        // start is taken before prepare, so runloop also covers signing, the cache lookup and the
        // HTTP call.
        final long start = System.currentTimeMillis();
        prepare(request);
        final CacheType cacheType = request.defaultCacheType();
        if (handler != null) {
            // onRequestStart fires before the cache lookup, so even a cache hit is bracketed by
            // start and finish callbacks.
            handler.onRequestStart(request);
        }
        if (cacheType != CacheType.DISABLED) {
            final MApiResponse cached = fromCache(request);
            if (cached != null) {
                // For enabled types other than RIVAL: a reply saved at 0 and read at 240000 ms
                // passes 0 + 300000 > 240000, so it is delivered and no request goes out; read at
                // 360000 ms, it is stale and the network is used instead.
                if (cacheType != CacheType.RIVAL && cache().getTime(request) + CACHE_MAX_AGE > System.currentTimeMillis()) {
                    deliver(request, handler, cached);
                    return;
                }
                // RIVAL delivers any cached copy, whatever its age, and still goes on to the
                // network, so the handler gets two results: the cached one, then the fresh one or
                // a failure.
                if (cacheType == CacheType.RIVAL) {
                    deliver(request, handler, cached);
                }
            }
        }
        RequestHandler<HttpRequest, HttpResponse> httpHandler = new RequestHandler<HttpRequest, HttpResponse>() {
            @Override
            public void onRequestStart(HttpRequest httpRequest) {
            }

            @Override
            public void onRequestProgress(HttpRequest httpRequest, int current, int total) {
                if (handler != null) {
                    handler.onRequestProgress(request, current, total);
                }
            }

            @Override
            public void onRequestFinish(HttpRequest httpRequest, HttpResponse response) {
                // Removing the entry before delivery turns a later abort of this request into a
                // no-op instead of a cancel callback.
                running.remove(request);
                deliver(request, handler, toMApiResponse(request, response, System.currentTimeMillis() - start));
            }

            @Override
            public void onRequestFailed(HttpRequest httpRequest, HttpResponse response) {
                running.remove(request);
                deliver(request, handler, toMApiResponse(request, response, System.currentTimeMillis() - start));
            }
        };
        running.put(request, httpHandler);
        http.exec(request, httpHandler);
    }

    @Override
    public MApiResponse execSync(MApiRequest request) {
        long start = System.currentTimeMillis();
        prepare(request);
        // There is no cache read here, but toMApiResponse still stores a successful reply for
        // cacheable types.
        return toMApiResponse(request, http.execSync(request), System.currentTimeMillis() - start);
    }

    @Override
    public void abort(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, boolean notifyCancel) {
        // Only a request still in running is aborted; for one that has finished or never started,
        // nothing happens and no cancel callback is sent.
        RequestHandler<HttpRequest, HttpResponse> httpHandler = running.remove(request);
        if (httpHandler != null) {
            http.abort(request, httpHandler, false);
            if (notifyCancel && handler != null) {
                // The cancel response has status 0, no data and MApiMsg(-1, "canceled") as its
                // error, so it arrives through onRequestFailed.
                handler.onRequestFailed(request, new BasicMApiResponse(0, null, null, null,
                        new MApiMsg(-1, "canceled"), false, 0));
            }
        }
    }

    private void prepare(MApiRequest request) {
        Session session = getSession(request);
        if (session != null && !session.paramsAppended) {
            session.paramsAppended = true;
            request.appendBasicParams(basicParamsCreator);
        }
        // The header is added only when no identical User-Agent pair exists, so repeated prepare
        // calls do not stack copies; a null header list is left alone.
        if (userAgent != null) {
            List<NameValuePair> headers = request.headers();
            if (headers != null) {
                boolean present = false;
                for (NameValuePair header : headers) {
                    if ("User-Agent".equals(header.getName()) && userAgent.equals(header.getValue())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    headers.add(new BasicNameValuePair("User-Agent", userAgent));
                }
            }
        }
    }

    private void deliver(MApiRequest request, RequestHandler<MApiRequest, MApiResponse> handler, MApiResponse response) {
        if (handler == null) {
            return;
        }
        // Success depends only on error() being null, so a BaseNetBean with a nonzero errno ends
        // in onRequestFailed even with status 200.
        if (response.error() == null) {
            handler.onRequestFinish(request, response);
        } else {
            handler.onRequestFailed(request, response);
        }
    }

    private MApiResponse fromCache(MApiRequest request) {
        byte[] data = cache().get(request);
        if (data == null) {
            return null;
        }
        try {
            // A cached entry that Gson cannot map to the current result class counts as a miss,
            // and exec falls through to the network.
            Object result = parseResponse(data, request.resultClazz());
            // a kept reply has no HTTP headers of its own
            return new BasicMApiResponse(200, data, result, new ArrayList<NameValuePair>(), null, true, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把HTTP结果转成MApi结果：网络错误或非2xx状态得到错误信息；否则解析数据，由createMsg判断服务端是否报错，
     * 成功且可缓存时写入缓存。
     */
    private MApiResponse toMApiResponse(MApiRequest request, HttpResponse response, long runloop) {
        Session session = getSession(request);
        byte[] data = response.result() instanceof byte[] ? (byte[]) response.result() : null;
        // Any status outside 200–299 fails: 304 gives 304 / 100 = 3 and the message "http 304". A
        // 200 reply without a byte[] result also fails, with "http 200".
        if (response.error() != null || response.statusCode() / 100 != 2 || data == null) {
            if (session != null) {
                session.exception = response.error() instanceof Throwable ? (Throwable) response.error() : null;
                session.networkError = response.error() != null ? String.valueOf(response.error())
                        : "http " + response.statusCode();
            }
            return new BasicMApiResponse(response.statusCode(), data, null, response.headers(),
                    new MApiMsg(-1, session != null ? session.networkError : "network error"), false, runloop);
        }
        if (session != null) {
            session.contentLength = data.length;
        }
        Object result;
        try {
            result = parseResponse(data, request.resultClazz());
        } catch (Exception e) {
            Log.w(TAG, "fail to parse " + request.url(), e);
            return new BasicMApiResponse(response.statusCode(), data, null, response.headers(),
                    new MApiMsg(-1, "parse error: " + e), false, runloop);
        }
        MApiMsg msg = createMsg(request, result);
        // Replies carrying a server error are not cached, so a later exec will not replay an errno
        // reply from storage.
        if (msg == null && request.defaultCacheType() != CacheType.DISABLED) {
            cache().put(request, data, System.currentTimeMillis());
        }
        return new BasicMApiResponse(response.statusCode(), data, result, response.headers(), msg, false, runloop);
    }

    /**
     * 分页参数名。
     */
    protected String getPageIndexKey() {
        return "page";
    }

    /**
     * 服务端的错误信息，成功时为null。
     */
    protected MApiMsg getErrorMsg(Request request, Object result) {
        // Only BaseNetBean results can fail here: errno 1001 with errmsg "busy" gives
        // MApiMsg(1001, "busy"), while errno 0, String results and other types give null.
        if (result instanceof BaseNetBean && ((BaseNetBean) result).errno != 0) {
            BaseNetBean bean = (BaseNetBean) result;
            return new MApiMsg(bean.errno, bean.errmsg);
        }
        return null;
    }

    /**
     * 把数据解析为结果类型；没有结果类型时为文本。
     */
    protected Object parseResponse(byte[] data, Class clz) throws Exception {
        // Bytes are decoded as UTF-8 first. Malformed JSON makes Gson throw, and callers turn that
        // into a parse error or a cache miss.
        String text = new String(data, "UTF-8");
        if (clz == null || clz == String.class) {
            return text;
        }
        return gson.fromJson(text, clz);
    }

    protected MApiMsg createMsg(Request request, Object result) {
        return getErrorMsg(request, result);
    }

    public Session getSession(Request request) {
        return request instanceof MApiRequest ? ((MApiRequest) request).session() : null;
    }

    public synchronized MApiCacheService cache() {
        // Lazy and synchronized, so concurrent first calls open mapi_cache.db only once.
        if (cache == null) {
            cache = new MApiCacheService(context);
        }
        return cache;
    }

    public void asyncTrimToCount(final int count) {
        // A new single-thread executor is created for each call and runs deleteOldest off the
        // caller's thread; shutdown still lets the queued task finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cache().deleteOldest(count);
            }
        });
        executor.shutdown();
    }

    public synchronized void close() {
        // Keys are copied because abort removes entries during the loop; passing no handler means
        // no cancel callbacks are sent.
        for (MApiRequest request : new ArrayList<MApiRequest>(running.keySet())) {
            abort(request, null, false);
        }
    }

    public StatisticsService getStatService() {
        return statService;
    }

    public Context getContext() {
        return context;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public BasicParamsCreator getBasicParamsCreator() {
        return basicParamsCreator;
    }

    public void setBasicParamsCreator(BasicParamsCreator basicParamsCreator) {
        this.basicParamsCreator = basicParamsCreator;
    }

    public MApiStatistics getMApiStatistics() {
        return mapiStatistics;
    }

    public void setMApiStatistics(MApiStatistics statistics) {
        this.mapiStatistics = statistics;
    }
}
