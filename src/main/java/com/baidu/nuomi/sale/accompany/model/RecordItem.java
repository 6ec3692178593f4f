/*
 * One row of the home history list; HomeItemClickListener reads accoRecordId, which must be
 * non-null there, and visitDate to open the detail screen.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 陪访记录
 * 
 */
public class RecordItem implements KeepAttr, Serializable {

    private static final long serialVersionUID = 6983489542913091385L;
    public Long accoRecordId;
    public String firmName;
    public String salerName;
    public String visitDate;
    public String visitWeek;
    public String comment;

}
