/*
 * API response whose data field carries one BizAreaData payload.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * 行政区下的商圈
 */
public class BizAreaResponse extends ApiResponse {

    public BizAreaData data;

}
