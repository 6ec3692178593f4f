/*
 * API response whose data payload is one firm's full detail record.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class DealDetailResponse extends ApiResponse {

    public FirmInfo data;
}
