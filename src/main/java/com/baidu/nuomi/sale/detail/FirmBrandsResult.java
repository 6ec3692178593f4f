/*
 * Serializable holder for a brand list: an array of CategoryInfo plus a total count.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class FirmBrandsResult implements KeepAttr,Serializable{
	private static final long serialVersionUID = -4417568321539073380L;

	public CategoryInfo[] brands;

	public int total;
}
