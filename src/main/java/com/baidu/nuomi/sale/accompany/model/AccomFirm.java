/*
 * Serializable holder for a firm's identity, location and saler fields; the boxed Long and Double
 * fields stay null when a value is absent, unlike the primitive type, which defaults to 0.
 */
package com.baidu.nuomi.sale.accompany.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * @category 陪访商家 model
 * 
 */
public class AccomFirm implements KeepAttr, Serializable {

    private static final long serialVersionUID = 731094221211766186L;

    public Long firmId;
    public String firmName;
    public int type;

    public String address;
    public Long distance;
    public Double firmLat;
    public Double firmLng;
    public String salerName;
    public String salerGrop;
    public Long salerId;
    public Long recordId;
}
