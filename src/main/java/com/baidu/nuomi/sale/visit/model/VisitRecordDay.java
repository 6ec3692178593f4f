/*
 * Serializable day bucket of visit records. It holds the day string, the total and valid visit
 * counts, and a UI flag for showing the section.
 */
package com.baidu.nuomi.sale.visit.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class VisitRecordDay implements KeepAttr, Serializable {
    private static final long serialVersionUID = 1701942581063019598L;
    public String day;
    public boolean isSectionShown;

    public int visitCount;

    public int validVisitCount;

    public DayVisitRecord[] visitRecords;
}
