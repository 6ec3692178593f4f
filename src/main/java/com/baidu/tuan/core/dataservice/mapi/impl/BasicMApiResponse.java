/*
 * Holds an MApi result built by DefaultMApiService: status, raw bytes, parsed result, headers, an
 * error object, a cache flag and runloop, the milliseconds from the start of exec to conversion (0
 * for cached and canceled replies). A null error marks success; the service sends such responses
 * to onRequestFinish and all others to onRequestFailed.
 */
package com.baidu.tuan.core.dataservice.mapi.impl;

import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * MApi结果，交付给回调后不再改变。
 */
public class BasicMApiResponse implements MApiResponse {

    private final int statusCode;
    private final byte[] rawData;
    private final Object result;
    private final List<NameValuePair> headers;
    private final Object error;
    private final boolean isCache;
    private final long runloop;

    public BasicMApiResponse(int statusCode, byte[] rawData, Object result, List<NameValuePair> headers, Object error,
            boolean isCache, long runloop) {
        this.statusCode = statusCode;
        this.rawData = rawData;
        this.result = result;
        this.headers = headers;
        this.error = error;
        this.isCache = isCache;
        this.runloop = runloop;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }

    @Override
    public byte[] rawData() {
        return rawData;
    }

    /**
     * 服务端或网络的错误信息，成功时为null。
     */
    @Override
    public MApiMsg message() {
        // An error of any other type, such as a plain string, also yields null here.
        return error instanceof MApiMsg ? (MApiMsg) error : null;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public long runloop() {
        return runloop;
    }
}
