package com.baidu.nuomi.sale.common;

/**
 * 标记字段需要保留的数据类（Gson解析用）。
 */
public interface KeepAttr {
}
