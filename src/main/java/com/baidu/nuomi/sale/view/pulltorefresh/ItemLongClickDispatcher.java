/*
 * Forwards long clicks on content rows to the owning list's long-click listener with the
 * adapter-corrected position; header and footer rows return false, so the event is not consumed.
 */
package com.baidu.nuomi.sale.view.pulltorefresh;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickDispatcher implements AdapterView.OnItemLongClickListener {

    final BDAutoLoadDataListView listView;

    ItemLongClickDispatcher(BDAutoLoadDataListView listView) {
        this.listView = listView;
    }

    // 先判断是否包含长按事件监听，如果有，返回onItemLongClickListener处理长按的结果；没有，返回false
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (null != listView.onItemLongClickListener && null != listView.adapter) {
            // -1 marks a header or footer row.
            int postion = listView.adapter.correctPosition(position);
            if (-1 != postion) {
                return listView.onItemLongClickListener.onItemLongClick(parent, view, postion, id);
            }
        }

        return false;
    }

}
