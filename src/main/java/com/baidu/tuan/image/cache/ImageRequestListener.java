package com.baidu.tuan.image.cache;

import com.baidu.tuan.core.service.Listener;
import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.Response;

/**
 * 图片请求监听器，类型参数为{@link Request}和{@link Response}，
 * 没有添加任何额外的接口方法
 *
 */
public interface ImageRequestListener extends Listener<Request, Response> {
}
