/*
 * Read-only row of the work-order list. The five fields are exposed only through getters, and
 * nothing in this class assigns them, so their values come from outside its own code.
 */
package com.baidu.nuomi.sale.workorder.model;

import com.baidu.nuomi.sale.common.KeepAttr;

import java.io.Serializable;

/** One row of the work-order list. */
public class WorkOrderItem implements KeepAttr, Serializable {
    private long id;
    private String name;
    private String operator;
    private String status;
    private String updateTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
