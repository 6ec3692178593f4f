/*
 * Serializable saler entry holding an id and a display name; the boxed id may be null.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 销售人员 model
 * 
 */
public class Saler implements KeepAttr, Serializable {

    private static final long serialVersionUID = -5004607997458405966L;
    public Long salerId;
	public String salerName;

}
