/*
 * API response whose data field carries one DuplicateInfo.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * 门店重复判断结果
 */
public class DuplicateResponse extends ApiResponse {

    public DuplicateInfo data;

}
