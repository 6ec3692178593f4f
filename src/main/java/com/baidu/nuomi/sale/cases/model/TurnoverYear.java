package com.baidu.nuomi.sale.cases.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/** A success case's turnover in one year. */
public class TurnoverYear implements KeepAttr, Serializable {
    public String year;
    public String turnover;
}
