/*
 * Captures the generic type List of WorkOrderItem for Gson, which reads the type argument from
 * this subclass at runtime so that JSON arrays deserialize into typed items.
 */
package com.baidu.nuomi.sale.workorder;

import com.baidu.nuomi.sale.workorder.model.WorkOrderItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class WorkOrderListTypeToken extends TypeToken<List<WorkOrderItem>> {
    final WorkOrderListFragment fragment;

    WorkOrderListTypeToken(WorkOrderListFragment workorderlistfragment) {
        super();
        fragment = workorderlistfragment;
    }
}
