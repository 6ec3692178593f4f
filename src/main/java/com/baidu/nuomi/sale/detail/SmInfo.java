/*
 * Serializable mall entry with a boxed id that can be null and a name; arrays of these form the
 * mall list payload.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class SmInfo implements KeepAttr, Serializable{
    private static final long serialVersionUID = -6579448006676215153L;
    /**
     * 商场id
     */
    public Long smId;
    /**
     * 商场名称
     */
    public String smName;
}
