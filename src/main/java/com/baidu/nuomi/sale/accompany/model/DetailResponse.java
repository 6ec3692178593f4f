/*
 * ApiResponse plus the DetailData payload, which DetailApi requires to be non-null.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * @category 陪访详情响应 model
 * 
 */
public class DetailResponse extends ApiResponse {
    
    public DetailData data;
}
