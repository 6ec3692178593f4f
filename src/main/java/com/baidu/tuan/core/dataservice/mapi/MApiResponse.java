/*
 * Adds the raw bytes, parsed server message, cache origin and elapsed time to an HTTP result.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpResponse;

/**
 * 一次MApi调用的结果：解析后的结果对象、原始数据、服务端信息、是否来自缓存。
 */
public interface MApiResponse extends HttpResponse {

    byte[] rawData();

    MApiMsg message();

    boolean isCache();

    /**
     * 请求从发出到结果交付所用的毫秒数。
     */
    long runloop();
}
