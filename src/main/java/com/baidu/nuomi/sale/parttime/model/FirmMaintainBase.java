/*
 * Serializable holder of a shop's id and name together with its current and last maintenance
 * values and the last maintainer. FirmMaintainDetail extends it.
 */
package com.baidu.nuomi.sale.parttime.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class FirmMaintainBase implements KeepAttr, Serializable {
    public long firmId; //商家id
    public String firmName; //商家名称

    public String currMaintains;
    public String lastMaintains;
    public String lastMaintainerName; //对应上个参数中lastMaintains的维护人名字
    public long lastMaintainerId; //对应上个参数中lastMaintains的维护人id
    public String fromTime;
}
