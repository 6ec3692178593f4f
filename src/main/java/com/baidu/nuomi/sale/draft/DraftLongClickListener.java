/*
 * Long-pressing a DraftFragment row reads the row's _id column from the adapter's cursor and opens
 * the delete confirmation dialog for that id.
 */
package com.baidu.nuomi.sale.draft;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class DraftLongClickListener implements AdapterView.OnItemLongClickListener {
    final DraftFragment fragment;

    DraftLongClickListener(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        if (null != fragment.adapter) {
            Cursor cursor = (Cursor) fragment.adapter.getItem(i);
            long sqlId = cursor.getLong(cursor.getColumnIndex("_id"));
            fragment.showDeleteDraftDialogBySqliteId(sqlId);
        }
        // Always returns true, which consumes the press even when there is no adapter.
        return true;
    }
}
