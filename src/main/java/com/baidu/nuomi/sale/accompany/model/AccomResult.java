/*
 * Serializable pair of goal text and result text, stored as one element of DetailData.accoResult.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 陪访结果 model
 * 
 */
public class AccomResult implements KeepAttr, Serializable {

    private static final long serialVersionUID = 3720954242889256507L;

    public String goal;
    public String result;

}
