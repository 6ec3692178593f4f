/*
 * API response whose data payload is a single city's id and name.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class CityResponse extends ApiResponse {

    public CityInfo data;
}
