/*
 * Serves the dialog's strings as fixed-height text rows. The position is the row id, and a row
 * view is styled once and then reused with new text.
 */
package com.baidu.nuomi.sale.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

// One text row per string of a SimpleListDialog
class TextListAdapter extends BaseAdapter {
    final CustomDialog.SimpleListDialog dialog;
    final List<String> items;
    final Context context;
    final int gravity;
    final int itemHeight;
    final int paddingLen;

    TextListAdapter(CustomDialog.SimpleListDialog dialog, List<String> items, Context context, int gravity,
                    int itemHeight, int paddingLen) {
        this.dialog = dialog;
        this.items = items;
        this.context = context;
        this.gravity = gravity;
        this.itemHeight = itemHeight;
        this.paddingLen = paddingLen;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The only views the list hands back for reuse are ones made here, so the cast holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // The height, gravity and horizontal padding are set only when a view is created; a
            // reused view keeps them and only its text changes.
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            textView.setGravity(gravity);
            textView.setPadding(paddingLen, 0, paddingLen, 0);
        }
        textView.setText(getItem(position));
        return textView;
    }
}
