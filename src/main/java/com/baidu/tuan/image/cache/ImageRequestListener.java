package com.baidu.tuan.image.cache;

import com.baidu.tuan.core.service.Listener;
import com.baidu.tuan.core.service.RequestBase;
import com.baidu.tuan.core.service.RequestResult;

/**
 * 图片请求监听器，类型参数为{@link RequestBase}和{@link RequestResult}，
 * 没有添加任何额外的接口方法
 *
 */
public interface ImageRequestListener extends Listener<RequestBase, RequestResult> {
}
