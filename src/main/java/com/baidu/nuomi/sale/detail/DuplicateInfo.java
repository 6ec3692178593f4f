/*
 * Serializable payload of DuplicateResponse: an int duplicate value and a duplicateIds string.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class DuplicateInfo implements KeepAttr, Serializable {
    private static final long serialVersionUID = 2507907507808456935L;
    public int duplicate;
    public String duplicateIds;
}
