/*
 * Exposes a request's result and error, each as an untyped object.
 */
package com.baidu.tuan.core.dataservice;

/**
 * 请求的结果，持有结果数据或错误。
 */
public interface Response {

    Object result();

    Object error();
}
