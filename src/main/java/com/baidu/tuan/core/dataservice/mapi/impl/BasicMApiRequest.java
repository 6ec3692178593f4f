/*
 * Builds one MApi HTTP request and holds the per-request settings DefaultMApiService reads: cache
 * type, result class, cache key, priority, parser and a Session created with the request. The
 * factory methods put parameters into the URL query for GET or into an MApiFormInputStream body
 * for POST. appendBasicParams later merges common parameters from a BasicParamsCreator, signs the
 * merged list and writes it back to the same place. The rewritten url or input replaces the
 * inherited BasicHttpRequest fields, so cacheUrl() and params() see the signed values once the
 * service has prepared the request.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import android.net.Uri;

import com.baidu.tuan.core.dataservice.http.FormInputStream;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiFormInputStream;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.util.SignTool;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MApi请求：GET时参数在URL的查询串中，POST时参数在表单请求体中。
 */
public class BasicMApiRequest extends BasicHttpRequest implements MApiRequest {

    private final CacheType cacheType;
    private Class<?> resultClazz;
    private String cacheUrl;
    private Priority priority = Priority.NORMAL;
    private MApiResultParser parser;
    private final DefaultMApiService.Session session = new DefaultMApiService.Session(this);

    public BasicMApiRequest(String url, String method, InputStream input, CacheType cacheType, Class<?> resultClazz,
            List<NameValuePair> headers) {
        super(url, method, input, headers);
        // A null cache type becomes DISABLED, so defaultCacheType() never returns null and the
        // service then skips caching.
        this.cacheType = cacheType == null ? CacheType.DISABLED : cacheType;
        this.resultClazz = resultClazz;
    }

    public static MApiRequest mapiGet(String url, CacheType cacheType, Class<?> resultClazz, String... keyValues) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Keys and values alternate, and an odd trailing key is dropped, so ("a", "1", "b") yields
        // only a=1; pairs are added after any query already in url.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
        }
        return new BasicMApiRequest(builder.toString(), "GET", null, cacheType, resultClazz, null);
    }

    public static MApiRequest mapiGet(String url, CacheType cacheType, Class<?> resultClazz, Map query) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (query != null) {
            for (Object key : query.keySet()) {
                // Keys and values pass through String.valueOf, so a null value is sent as the text
                // null; a null map adds nothing.
                builder.appendQueryParameter(String.valueOf(key), String.valueOf(query.get(key)));
            }
        }
        return new BasicMApiRequest(builder.toString(), "GET", null, cacheType, resultClazz, null);
    }

    public static MApiRequest mapiPost(String url, Class<?> resultClazz, Map params) {
        // POST requests built here are never cached, and a null map becomes an empty form.
        return new BasicMApiRequest(url, "POST", new MApiFormInputStream(params == null ? new java.util.HashMap<String, Object>()
                : (Map<String, ?>) params), CacheType.DISABLED, resultClazz, null);
    }

    /**
     * 加入公共参数并签名：GET加到查询串，POST加到表单。
     */
    @Override
    public void appendBasicParams(BasicParamsCreator creator) {
        if (creator == null) {
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Existing parameters are collected first so the signature covers them along with the
        // common ones; for the URL, a repeated query name keeps only its first value.
        if ("POST".equals(method) && input instanceof FormInputStream) {
            params.addAll(((FormInputStream) input).form());
        } else {
            Uri parsed = Uri.parse(url);
            for (String name : parsed.getQueryParameterNames()) {
                params.add(new BasicNameValuePair(name, parsed.getQueryParameter(name)));
            }
        }
        // Common parameters go after the request's own, and a null list from the creator adds
        // nothing.
        List<NameValuePair> basic = creator.create(this);
        if (basic != null) {
            params.addAll(basic);
        }
        // Signing runs on the merged list before it is written back, using the key name the
        // creator supplies for this request.
        SignTool.sign(params, creator.signParamKey(this));
        if ("POST".equals(method)) {
            setInput(new MApiFormInputStream(params));
        } else {
            // clearQuery drops the old query before the merged list is re-added; without it, the
            // original parameters would appear twice.
            Uri.Builder builder = Uri.parse(url).buildUpon().clearQuery();
            for (NameValuePair pair : params) {
                builder.appendQueryParameter(pair.getName(), pair.getValue());
            }
            setUrl(builder.toString());
        }
    }

    @Override
    public CacheType defaultCacheType() {
        return cacheType;
    }

    @Override
    public void setCacheUrl(String url) {
        cacheUrl = url;
    }

    /**
     * 缓存的键：默认是URL，POST时再加上表单。
     */
    @Override
    public String cacheUrl() {
        if (cacheUrl != null) {
            return cacheUrl;
        }
        // With no explicit key, form requests use the URL, a question mark and the stream's
        // toString(), so two POSTs to one URL share an entry only when those strings match.
        return input instanceof FormInputStream ? url + "?" + input : url;
    }

    @Override
    public Class<?> resultClazz() {
        return resultClazz;
    }

    @Override
    public void setResultClazz(Class<?> clazz) {
        resultClazz = clazz;
    }

    @Override
    public List<String> params() {
        // Produces a flat name/value list, e.g. a form a=1, b=2 gives [a, 1, b, 2]; it is empty
        // when the body is not a FormInputStream.
        List<String> list = new ArrayList<String>();
        if (input instanceof FormInputStream) {
            for (NameValuePair pair : ((FormInputStream) input).form()) {
                list.add(pair.getName());
                list.add(pair.getValue());
            }
        }
        return list;
    }

    @Override
    public DefaultMApiService.Session session() {
        return session;
    }

    @Override
    public Priority priority() {
        return priority;
    }

    @Override
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    public MApiResultParser parser() {
        return parser;
    }

    @Override
    public void setResultParser(MApiResultParser parser) {
        this.parser = parser;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        // parseUri() runs after each url change, including the rewrite made by appendBasicParams.
        parseUri();
    }

    @Override
    public void setInput(InputStream input) {
        this.input = input;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }
}
