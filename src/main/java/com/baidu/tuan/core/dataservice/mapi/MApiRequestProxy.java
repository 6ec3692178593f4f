/*
 * Forwards each MApiRequest call to a wrapped request, so a subclass can override a few methods
 * and inherit the rest. Every method tolerates a null wrapped request: getters then return null,
 * except autoFallbackToHttp, which returns false, and priority, which returns NORMAL; setters do
 * nothing. State such as url, priority and the last request URL lives on the wrapped request, so
 * changes are shared with anyone holding that request directly.
 */
package com.baidu.tuan.core.dataservice.mapi;

import android.net.Uri;

import com.baidu.tuan.core.dataservice.http.HttpParams;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * MApiRequest 代理
 * 
 */
public class MApiRequestProxy implements MApiRequest {
    /**
     * Protected and not final, so subclasses can read it; it may be null.
     */
    protected MApiRequest wrapped;

    public MApiRequestProxy(MApiRequest wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public boolean autoFallbackToHttp() {
        // False when nothing is wrapped, since a boolean result cannot be null.
        return wrapped != null && wrapped.autoFallbackToHttp();
    }

    @Override
    public void setAutoFallbackToHttp(boolean flag) {
        if (wrapped != null) {
            wrapped.setAutoFallbackToHttp(flag);
        }
    }
    
    @Override
    public void appendBasicParams(BasicParamsCreator basicParamsCreator) {
    	// Also skipped for a null creator, so the wrapped request is never handed null here.
    	if (wrapped != null && basicParamsCreator != null) {
    		wrapped.appendBasicParams(basicParamsCreator);
    	}
    }

    @Override
    public String method() {
        return wrapped == null ? null : wrapped.method();
    }

    @Override
    public InputStream input() {
        return wrapped == null ? null : wrapped.input();
    }

    @Override
    public List<NameValuePair> headers() {
        return wrapped == null ? null : wrapped.headers();
    }

    @Override
    public HttpParams httpParams() {
        return wrapped == null ? null : wrapped.httpParams();
    }

    @Override
    public void useHttps(boolean flag) {
        // Without a wrapped request this call is dropped silently.
        if (wrapped != null)
            wrapped.useHttps(flag);
    }

    @Override
    public String url() {
        return wrapped == null ? null : wrapped.url();
    }

    @Override
    public Uri uri() {
        return wrapped == null ? null : wrapped.uri();
    }

    @Override
    public CacheType defaultCacheType() {
        // With nothing wrapped this is null, so a check like request.defaultCacheType() ==
        // CacheType.RIVAL is false rather than throwing.
        return wrapped == null ? null : wrapped.defaultCacheType();
    }
    
    @Override
    public void setCacheUrl(String url) {
    	if (wrapped != null) {
    		wrapped.setCacheUrl(url);
    	}
    }

    @Override
    public String cacheUrl() {
        return wrapped == null ? null : wrapped.cacheUrl();
    }
    
    @Override
    public void setUrl(String url) {
    	if (wrapped != null) {
    		wrapped.setUrl(url);
    	}
    }
    
    @Override
    public void setMethod(String method) {
    	if (wrapped != null) {
    		wrapped.setMethod(method);
    	}
    }
    
    @Override
    public void setInput(InputStream input) {
    	if (wrapped != null) {
    		wrapped.setInput(input);
    	}
    }
    
    @Override
    public Class<?> resultClazz() {
        return wrapped == null ? null : wrapped.resultClazz();
    }
    
    @Override
    public void setResultClazz(Class<?> resultClazz) {
    	if (wrapped != null) {
    		wrapped.setResultClazz(resultClazz);
    	}
    }

    @Override
    public List<String> params() {
        return wrapped == null ? null : wrapped.params();
    }

    @Override
    public DefaultMApiService.Session session() {
        return wrapped == null ? null : wrapped.session();
    }

    @Override
    public Priority priority() {
        // Falls back to NORMAL rather than null, so callers always get a non-null priority.
        return wrapped == null ? Priority.NORMAL : wrapped.priority();
    }

    @Override
    public void setPriority(Priority priority) {
        if (wrapped != null) {
            wrapped.setPriority(priority);
        }
    }

    @Override
    public MApiResultParser parser() {
        return wrapped == null ? null : wrapped.parser();
    }
    
    @Override
    public void setResultParser(MApiResultParser parser) {
    	if (wrapped != null) {
    		wrapped.setResultParser(parser);
    	}
    }

    @Override
    public String getLastRequestUrl() {
        return wrapped == null ? null : wrapped.getLastRequestUrl();
    }

    @Override
    public void setLastRequestUrl(String requestUrl) {
        // Without a wrapped request the URL is not kept, and getLastRequestUrl then returns null.
        if (wrapped != null) {
            wrapped.setLastRequestUrl(requestUrl);
        }
    }
}
