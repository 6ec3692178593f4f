/*
 * Lists the caching strategies a request may choose.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * MApi请求的缓存策略。RIVAL先交付缓存（isCache()为true），网络结果随后到达。
 */
public enum CacheType {
    DISABLED, NORMAL, PREDICT, CRITICAL, PERSISTENT, RIVAL
}
