/*
 * ApiResponse plus the SalerListData payload, which SalerListApi requires to be non-null.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * @category 销售人员列表响应 model
 * 
 */
public class SalerListResponse extends ApiResponse {

    public SalerListData data;
}
