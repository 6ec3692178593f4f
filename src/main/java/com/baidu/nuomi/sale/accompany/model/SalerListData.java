/*
 * Payload of the saler list reply: an array of Saler entries and a total count that defaults to 0.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 销售人员列表数据
 * 
 */
public class SalerListData implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1677190032438450312L;
    
	public Saler[] salers;
	public int total;

}
