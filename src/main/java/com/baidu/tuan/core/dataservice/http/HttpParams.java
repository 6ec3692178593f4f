package com.baidu.tuan.core.dataservice.http;

/**
 * 单个请求的HTTP设置，目前没有可设的项。
 */
public class HttpParams {
}
