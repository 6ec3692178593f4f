/*
 * Sortable shop entry for the maintenance list, with getName feeding the sort by name.
 * hasMaintained is an int flag, and only the value 1 counts as maintained.
 */
package com.baidu.nuomi.sale.parttime.model;

import com.baidu.nuomi.sale.biz.base.SortableItem;
import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

public class MaintainShop extends SortableItem implements KeepAttr, Serializable {
    public long id; // 商家id
    public String name; // 商家名字
    public String address;
    public int hasMaintained; //0 未维护 ；1 已维护
    public double distance;

    /**
     * Returns the status text for value 1 and an empty string for any other value, not only for 0.
     */
    public String getStatusText() { //已维护显示"今日已维护"，未维护不显示
        return (hasMaintained == 1) ? "今日已维护" : "";
    }

    public boolean isMaintained() {
        return hasMaintained == 1;
    }

    @Override
    public String getName() {
        return name;
    }
}
