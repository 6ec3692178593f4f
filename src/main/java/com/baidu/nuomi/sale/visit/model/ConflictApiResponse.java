/*
 * API response type for conflict results. It defines CODE_CONFLICT as 0.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class ConflictApiResponse extends ApiResponse {
    private static final long serialVersionUID = 8196935107939802231L;

    public static final int CODE_CONFLICT = 0;

}
