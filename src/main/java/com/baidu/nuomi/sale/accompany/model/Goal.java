/*
 * Serializable goal with an id, a name and the GoalResult options that belong to it, as delivered
 * inside GoalListData.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 拜访目的 model
 * 
 */
public class Goal implements KeepAttr, Serializable {
    
    private static final long serialVersionUID = 5207911431455237003L;
    
    public String id;
    public String name;
	public GoalResult[] results;

}
