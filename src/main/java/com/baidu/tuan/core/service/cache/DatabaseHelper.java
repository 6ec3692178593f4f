/*
 * A Response whose error() is derived from the data: null data yields the text "not cached", so
 * any byte array, even an empty one, counts as a hit.
 */
package com.baidu.tuan.core.service.cache;

import com.baidu.tuan.core.dataservice.Response;

/**
 * 磁盘缓存查询的结果：命中时result()是缓存的数据，未命中时为null。
 */
public class DatabaseHelper implements Response {

    private final byte[] data;

    public DatabaseHelper(byte[] data) {
        this.data = data;
    }

    @Override
    public Object result() {
        return data;
    }

    @Override
    public Object error() {
        return data == null ? "not cached" : null;
    }
}
