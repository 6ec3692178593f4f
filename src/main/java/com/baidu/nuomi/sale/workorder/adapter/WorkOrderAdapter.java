/*
 * Shows work orders in a list, one row per item, with name, status, last operator, id and last
 * update time. Each getView call reuses the recycled row when one is given and inflates the item
 * layout otherwise. It then binds the item at that position through a fresh view holder.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.workorder.model.WorkOrderItem;

public class WorkOrderAdapter extends BaseListViewAdapter<WorkOrderItem> {

    public WorkOrderAdapter(Context context) {
        super(context, R.layout.work_order_item_view);
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = inflateItemView();
        }
        // A new holder is built on every call, so the five view lookups run each time instead of
        // being cached on the row.
        new ViewHolder(view).bind(getItem(pos));
        return view;
    }

    private static class ViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView operatorView;
        public TextView idView;
        public TextView updateTimeView;

        public ViewHolder(View containerView) {
            if (containerView != null) {
                nameView = (TextView) containerView.findViewById(R.id.work_order_name);
                statusView = (TextView) containerView.findViewById(R.id.work_order_status);
                operatorView = (TextView) containerView.findViewById(R.id.work_order_last_operator);
                idView = (TextView) containerView.findViewById(R.id.work_order_id);
                updateTimeView = (TextView) containerView.findViewById(R.id.work_order_last_update_time);
            }
        }

        public void bind(WorkOrderItem item) {
            nameView.setText(item.getName());
            statusView.setText(item.getStatus());
            operatorView.setText(item.getOperator());
            // The id is turned into a string before it is set, so the number itself is what
            // appears on screen.
            idView.setText(String.valueOf(item.getId()));
            updateTimeView.setText(item.getUpdateTime());
        }

    }

}
