/*
 * Payload of the goal list reply: an array of Goal entries, each carrying its own results.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 拜访目的列表data model
 * 
 */
public class GoalListData implements KeepAttr, Serializable {

    private static final long serialVersionUID = 8745192767944651980L;
    
	public Goal[] goalList;

}
