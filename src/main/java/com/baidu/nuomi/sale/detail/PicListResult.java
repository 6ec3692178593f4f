/*
 * API response whose data field carries an array of PicItem.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class PicListResult extends ApiResponse {

    public PicItem[] data;
}
