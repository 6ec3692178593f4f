/*
 * API response whose data is an array of DistrictItem entries.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * 行政区列表
 */
public class DistrictListResponse extends ApiResponse {

    public DistrictItem data[];

}
