/*
 * Serializable result option of a Goal, with an id, a name, a row number, and a checked flag that
 * defaults to false.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 拜访陪访结果 model
 * 
 */
public class GoalResult implements KeepAttr, Serializable {

    private static final long serialVersionUID = 3720954242889256507L;
    
    public String id;
    public String name;
    public int rownumber;
	public boolean checked;

}
