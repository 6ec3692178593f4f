/*
 * Extends DefaultMApiService and replaces its basic-parameter source with one that joins the lists
 * of all registered interceptors. The cache service is fetched once and shared by getStore and
 * getCache. trimToSize runs a TrimCacheTask on a single-thread executor created for that call.
 * setDnsOverride keeps a host-to-{ip, path} map together with its Refreshable owner.
 */
package com.baidu.tuan.cache.mapi;

import android.content.Context;

import com.baidu.tuan.app.refresh.Refreshable;
import com.baidu.tuan.app.stats.StatsSink;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.MApiCacheService;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用一侧的MApi服务：在DefaultMApiService之上加入额外的公共参数、DNS替换表和缓存整理。
 */
public class DnsClient extends DefaultMApiService {

    /**
     * 一次请求的结果记录。
     */
    public interface ResultListener {
        void onResult(String path, String url, Object tag, Map<String, Object> notes);
    }

    static class ResponseRecord {
        byte[] data;
        MApiRequest request;
        HttpResponse response;
        int size;
        String dnsIp;
        Object tag;
    }

    MApiCacheService store;
    ResultListener listener;
    final StatsSink statsSink;
    /**
     * Registration order here is the order of the parameters in each request.
     */
    private final List<BasicParamsCreator> interceptors = new ArrayList<BasicParamsCreator>();
    private Map<String, Map<String, Object>> dnsOverride = new HashMap<String, Map<String, Object>>();
    private Refreshable dnsOwner;

    public DnsClient(Context context, String agent, BasicParamsCreator paramsSource, StatsSink statsSink) {
        // The superclass gets null for its parameter source. The combined source is installed just
        // below through setBasicParamsCreator.
        super(context, agent, null, null);
        this.statsSink = statsSink;
        // A null source is skipped, so the list may start empty. Requests then carry no common
        // parameters until addInterceptor is called.
        if (paramsSource != null) {
            interceptors.add(paramsSource);
        }
        setBasicParamsCreator(new BasicParamsCreator() {
            @Override
            public List<NameValuePair> create() {
                // A new list is built on each call, so an interceptor added later still applies to
                // later requests. An interceptor that returns null contributes nothing. For
                // example, [a=1] and [b=2] give [a=1, b=2].
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                for (BasicParamsCreator interceptor : interceptors) {
                    List<NameValuePair> extra = interceptor.create();
                    if (extra != null) {
                        params.addAll(extra);
                    }
                }
                return params;
            }
        });
    }

    /**
     * 加入一组公共参数。
     */
    public void addInterceptor(BasicParamsCreator interceptor) {
        interceptors.add(interceptor);
    }

    public MApiCacheService getStore() {
        // Fetched from the superclass on first call. Later calls return the same object.
        if (store == null) {
            store = cache();
        }
        return store;
    }

    public MApiCacheService getCache() {
        return getStore();
    }

    /**
     * Another name for the superclass page-index key.
     */
    public String getParamName() {
        return getPageIndexKey();
    }

    /**
     * 在后台把缓存整理到最多limit条。
     */
    public void trimToSize(int limit) {
        // Fetched on the calling thread, so the store field is already set when the background
        // task runs.
        getStore();
        // Each call gets its own executor. shutdown lets the queued task finish and then frees the
        // thread, so two calls may trim at the same time.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new TrimCacheTask(this, limit));
        executor.shutdown();
    }

    /**
     * 设置域名到 {ip, path} 的替换表；null清除。
     */
    public void setDnsOverride(Map<String, Map<String, Object>> hostToIpAndPath, Refreshable owner) {
        // A null map becomes an empty map, so the field is never null.
        dnsOverride = hostToIpAndPath == null ? new HashMap<String, Map<String, Object>>() : hostToIpAndPath;
        dnsOwner = owner;
    }
}
