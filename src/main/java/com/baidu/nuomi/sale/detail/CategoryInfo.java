/*
 * Serializable data holder for a category record: two ids, two names and a belonging string, all
 * public and nullable.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class CategoryInfo implements KeepAttr,Serializable {
	
	private static final long serialVersionUID = 6152375758898199556L;
	public Long id;
	public Long categoryId;
	public String name;
	public String categoryName;
    public String belonging;
}
