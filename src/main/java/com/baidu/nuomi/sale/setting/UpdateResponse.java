/*
 * Response wrapper whose data field carries the update check result.
 */
package com.baidu.nuomi.sale.setting;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class UpdateResponse extends ApiResponse {

	private static final long serialVersionUID = 5346591858225703998L;
	
	public UpdateInfo data;
}
