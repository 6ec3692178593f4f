/*
 * Response model whose data payload is an array of BizareaInfo.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class DealListResponse extends ApiResponse {

	public BizareaInfo[] data;
	
}
