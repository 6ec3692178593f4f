/*
 * API response carrying one FirmBrandsResult as its data.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * 门店详情
 */
public class DetailResponse extends ApiResponse {

    public FirmBrandsResult data;

}
