/*
 * Payload of a detail reply, passed on to the detail screen. Each accoResult entry holds one goal
 * and result pair, the boxed id fields may be null, and type defaults to 0.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 陪访详情数据 model
 * 
 */
public class DetailData implements KeepAttr, Serializable {

    private static final long serialVersionUID = 6063140669081470267L;
    
    public Long salerId;
    public String salerName;
    public Long recordid;
    public int type;
    public Long firmId;
    public String firmName;
    public String managerName;
    public String comment;
    public AccomResult[] accoResult;

}
