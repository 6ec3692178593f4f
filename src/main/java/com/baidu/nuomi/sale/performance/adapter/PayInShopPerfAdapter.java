/*
 * Binds a list of PayInShopPerf records to list rows, one PayInShopPerfView per row, and builds a
 * new view only when the list has no row to recycle.
 */
package com.baidu.nuomi.sale.performance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.nuomi.core.base.BaseListViewAdapter;
import com.baidu.nuomi.sale.performance.model.PayInShopPerf;
import com.baidu.nuomi.sale.performance.view.PayInShopPerfView;

public class PayInShopPerfAdapter extends BaseListViewAdapter<PayInShopPerf> {
    public PayInShopPerfAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is cast straight to PayInShopPerfView, so this adapter relies on
        // the list giving back only rows it built itself.
        if (convertView == null) {
            PayInShopPerfView cardView = new PayInShopPerfView(getContext());
            view = cardView;
        } else {
            view = convertView;
        }

        // A reused view is refilled from the record at this position; update sets all six fields,
        // so no text from the earlier row remains.
        PayInShopPerf crad = getItem(position);
        ((PayInShopPerfView)view).update(crad);

        return view;
    }
}
