/*
 * Binds a list of GroupPerf records to list rows, one GroupPerfView per row, and builds a new view
 * only when the list has no row to recycle.
 */
package com.baidu.nuomi.sale.performance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.performance.model.GroupPerf;
import com.baidu.nuomi.sale.performance.view.GroupPerfView;

public class GroupPerfAdapter extends BaseListViewAdapter<GroupPerf> {
    public GroupPerfAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is cast straight to GroupPerfView, so this adapter relies on the
        // list giving back only rows it built itself.
        if (convertView == null) {
            GroupPerfView cardView = new GroupPerfView(getContext());
            view = cardView;
        } else {
            view = convertView;
        }

        // A reused view is refilled from the record at this position; update sets every field, so
        // no text from the earlier deal remains.
        GroupPerf crad = getItem(position);
        ((GroupPerfView)view).update(crad);

        return view;
    }
}
