package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;

/**
 * MApi请求的回调。
 */
public interface MApiRequestHandler extends RequestHandler<MApiRequest, MApiResponse> {
}
