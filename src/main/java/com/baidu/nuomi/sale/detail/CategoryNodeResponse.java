/*
 * API response whose data payload is the top-level category tree nodes.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class CategoryNodeResponse extends ApiResponse {

    public CategoryNode[] data;
}
