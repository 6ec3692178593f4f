/*
 * Response body of an edit request, carrying the submit result and its status code.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class EditFirmResponse  extends ApiResponse {
	public FirmSubmitResult data;
}
