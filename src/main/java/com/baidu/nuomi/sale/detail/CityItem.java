/*
 * Serializable city entry with a numeric id and a name; an array of these forms the city list
 * response payload.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/**
 * 城市
 */
public class CityItem implements KeepAttr, Serializable{
    private static final long serialVersionUID = -5486687997599515914L;
    /**
     * 城市id
     */
    public long cityId;
    /**
     *  城市名称
     */
    public String cityName;
}
