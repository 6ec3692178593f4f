/*
 * Serializable pair of a city's numeric id and name, used as the single data payload of
 * CityResponse.
 */
package com.baidu.nuomi.sale.detail;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class CityInfo implements KeepAttr, Serializable{
    private static final long serialVersionUID = -8330207814616343609L;
    /**
     * 城市id
     */
    public long cityId;
    /**
     * 城市名称
     */
    public String cityName;
}
