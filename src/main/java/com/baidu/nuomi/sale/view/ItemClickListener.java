/*
 * Handles a row tap in a CardGroupDialog by toggling the tapped ChoiceNode. An unchecked leaf
 * becomes checked, while an unchecked node with children opens a nested CardGroupDialog for them
 * instead of being checked.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CardGroupDialog dialog;

    ItemClickListener(CardGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CardGridView.ChoiceNode item = dialog.adapter.getItem(position);
        // Tapping a checked node unchecks it and also its children.
        if(item.isChecked()) {
            item.setChecked(false, true);
            item.setChildrenChecked(false);
        } else {
            List<CardGridView.ChoiceNode> children = item.getChildren();
            if(children == null || children.isEmpty()) {
                item.setChecked(true, true);
            } else {
                // now listen to children
                CardGroupDialog.showCardDialog(dialog.getContext(), item, new NestedDialogCallback(this));
            }
        }
        // Rows refresh right after the tap; NestedDialogCallback refreshes them again when a
        // nested dialog closes.
        dialog.notifyItemsChanged();
    }
}
