/*
 * Shows each TurnoverYear in the platform's two-line list item, with the year in the first text
 * view and the turnover in the second. A recycled row is refilled; otherwise a new one is
 * inflated.
 */
package com.baidu.nuomi.sale.cases.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.cases.model.TurnoverYear;

/** One row per year: the year over its turnover. */
public class TurnoverAdapter extends BaseListViewAdapter<TurnoverYear> {

    public TurnoverAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView == null ? inflateItemView() : convertView;
        // Both fields are strings and are shown as given, without formatting.
        TurnoverYear item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.year);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.turnover);
        return view;
    }
}
