package com.baidu.nuomi.sale.workorder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.nuomi.sale.workorder.model.WorkOrderItem;

class WorkOrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final WorkOrderListFragment fragment;

    WorkOrderItemClickListener(WorkOrderListFragment workorderlistfragment) {
        fragment = workorderlistfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Reading through the view's own adapter keeps the position matched to the rows the list
        // shows, including any header rows it wraps.
        WorkOrderItem item = (WorkOrderItem) adapterview.getAdapter().getItem(i);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("btm://workorderdetail"));
        intent.putExtra("action_extra_itemid", item.getId());
        fragment.startActivity(intent);
    }
}
