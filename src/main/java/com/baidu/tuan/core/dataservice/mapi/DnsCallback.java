package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * 以Request/Response接收结果的MApi回调（原始类型），实现者自行转换为MApiRequest/MApiResponse。
 */
@SuppressWarnings("rawtypes")
public interface DnsCallback extends RequestHandler {
}
