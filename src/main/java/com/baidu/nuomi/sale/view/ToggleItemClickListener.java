/*
 * Flips the Boolean value of the tapped pair in the dialog's adapter and refreshes the list so its
 * check mark redraws.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.widget.AdapterView;

// A row of a CheckableListDialog: flips its check mark
class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    final CustomDialog.CheckableListDialog dialog;

    ToggleItemClickListener(CustomDialog.CheckableListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> item = dialog.adapter.getItem(position);
        // Unboxing requires a non-null flag; a null value throws NullPointerException here.
        item.value = !item.value;
        dialog.notifyItemsChanged();
    }
}
