package com.baidu.tuan.core.dataservice.cache;

/**
 * 各服务对外提供的缓存的公共类型。
 */
public interface CacheService {
}
