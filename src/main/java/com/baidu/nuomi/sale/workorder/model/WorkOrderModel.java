/*
 * An API response type for work orders that adds nothing beyond ApiResponse.
 */
package com.baidu.nuomi.sale.workorder.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

public class WorkOrderModel extends ApiResponse {
	private static final long serialVersionUID = 8196935107939802231L;

}
