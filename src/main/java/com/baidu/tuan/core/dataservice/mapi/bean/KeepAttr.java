package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * 标记字段需要保留的Gson数据类。
 */
public interface KeepAttr {
}
