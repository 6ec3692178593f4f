/*
 * Routes list item clicks to the owning list's item, header or footer listener, using the
 * adapter's corrected position to tell content rows from header and footer rows.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    final BDAutoLoadDataListView listView;

    ItemClickDispatcher(BDAutoLoadDataListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != listView.onItemClickListener || null != listView.onHeaderItemClickListener
                || null != listView.onFooterItemClickListener) {
            if (null != listView.adapter) {
                // correctPosition gives the content index, or -1 for header and footer rows;
                // content listeners get the corrected index, header listeners the raw one.
                int postion = listView.adapter.correctPosition(position);
                if (null != listView.onItemClickListener && -1 != postion) {
                    listView.onItemClickListener.onItemClick(parent, view, postion, id);
                } else if (null != listView.onHeaderItemClickListener && -1 == postion
                        && position < listView.adapter.getHeaderCount()) {
                    listView.onHeaderItemClickListener.onItemClick(parent, view, position, id);
                } else if (null != listView.onFooterItemClickListener && -1 == postion
                        && position >= listView.adapter.getHeaderCount()) {
                    // 当前列表position - header个数 - center个数，即是当前footer的位置
                    position -= (listView.adapter.getHeaderCount() + listView.adapter.getCenterCount());
                    // Example: with 2 headers and 10 centre rows, raw position 13 reaches here as
                    // footer index 1.
                    listView.onFooterItemClickListener.onItemClick(parent, view, position, id);
                }
            }

        }

    }

}
