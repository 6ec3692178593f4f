/*
 * API response whose data payload is an array of malls, each with an id and a name.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class MallListResponse extends ApiResponse {

    /**
     * 商场数据
     */

    public SmInfo[] data;
}
