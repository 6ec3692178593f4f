/*
 * Serializable entry for one visit within a day: a record id, valid and source codes, the firm
 * name and progress text.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class DayVisitRecord implements KeepAttr, Serializable {
    private static final long serialVersionUID = -3798283787527142623L;

    public Long recordId;

    public int valid;

    public int source;

    public String firmName;

    public String visitProgress;
}
