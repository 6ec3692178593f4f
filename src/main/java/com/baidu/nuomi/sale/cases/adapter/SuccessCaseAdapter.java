/*
 * Shows each SuccessCase in the platform's two-line list item, with the firm name in the first
 * text view and the address in the second. A passed-in row view is refilled; otherwise a new one
 * is inflated.
 */
package com.baidu.nuomi.sale.cases.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.cases.model.SuccessCase;

/** One row per firm: its name over its address. */
public class SuccessCaseAdapter extends BaseListViewAdapter<SuccessCase> {

    public SuccessCaseAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? inflateItemView() : convertView;
        // getItem reads from the list the base class keeps.
        SuccessCase item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.firmName);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.address);
        return view;
    }
}
