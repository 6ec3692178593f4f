/*
 * Goal list reply: the ApiResponse fields plus a GoalListData payload, which GoalListApi requires
 * to be non-null.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.model.ApiResponse;

/**
 * @category 拜访目的列表响应 model
 * 
 */
public class GoalListResponse extends ApiResponse {
	private static final long serialVersionUID = -95639363274939602L;
	public GoalListData data;
}
