/*
 * Toggles multi-choice selection for one list row. The adapter's mSelectedMap, keyed by row
 * position, holds the chosen string value, and the row's CheckedTextView is kept in step with it.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.view.View;
import android.widget.CheckedTextView;

class MultiChooseClickListener implements View.OnClickListener {
    final int position;
    final CheckedTextView checkBox;
    final String value;
    final MultiChooseStringAdapter adapter;

    MultiChooseClickListener(MultiChooseStringAdapter adapter, int position,
            CheckedTextView checkBox, String value) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // A present key means the row is already selected, so the tap deselects; otherwise it
        // stores this row's value under its position and checks the box.
        if (adapter.mSelectedMap.containsKey(position)) {
            adapter.mSelectedMap.remove(Integer.valueOf(position));
            checkBox.setChecked(false);
            // Refreshing lets any row that reads mSelectedMap redraw with the new selection.
            adapter.notifyDataSetChanged();
        } else {
            adapter.mSelectedMap.put(position, value);
            checkBox.setChecked(true);
            adapter.notifyDataSetChanged();
        }
    }
}
