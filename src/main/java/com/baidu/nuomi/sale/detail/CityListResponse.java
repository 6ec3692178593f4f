/*
 * API response carrying an array of city entries as its data payload.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class CityListResponse extends ApiResponse {

    public CityItem[] data;
}
