/*
 * Serializable holder pairing one district ID with the IDs of the business areas under it.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class BizAreaData implements KeepAttr, Serializable {
    private static final long serialVersionUID = -1775513384111949947L;
    public long districtID;
    public long[] bizAreaIDs;
}
