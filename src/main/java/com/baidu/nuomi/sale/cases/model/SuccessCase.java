package com.baidu.nuomi.sale.cases.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/** One firm of the success-case search: a firm like the one being visited that did well. */
public class SuccessCase implements KeepAttr, Serializable {
    public long firmId;
    public String firmName;
    public String address;

    public long getFirmId() {
        return firmId;
    }
}
