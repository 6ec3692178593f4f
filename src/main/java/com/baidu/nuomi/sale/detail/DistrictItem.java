/*
 * Serializable district entry, an ID plus a display name, as listed in DistrictListResponse.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 行政区
 */
public class DistrictItem implements KeepAttr, Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the field
     * set stays compatible.
     */
    private static final long serialVersionUID = -5486687997599515914L;

    /** 行政区ID */
    public long districtId;

    /** 行政区名称 */
    public String districtName;

}
