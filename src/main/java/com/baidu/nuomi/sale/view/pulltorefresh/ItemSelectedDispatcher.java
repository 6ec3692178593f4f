/*
 * Forwards selection changes from the inner list to the owning list's selection listener,
 * translating positions through the adapter and dropping selections of header or footer rows.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedDispatcher implements AdapterView.OnItemSelectedListener {

    final BDAutoLoadDataListView listView;

    ItemSelectedDispatcher(BDAutoLoadDataListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if (null != listView.onItemSelectedListener && null != listView.adapter) {
            int postion = listView.adapter.correctPosition(position);
            if (-1 != postion) {
                listView.onItemSelectedListener.onItemSelected(parent, view, postion, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Unlike onItemSelected, this needs no adapter and passes the event on whenever a listener
        // is set.
        if (null != listView.onItemSelectedListener) {
            listView.onItemSelectedListener.onNothingSelected(parent);
        }
    }
}
