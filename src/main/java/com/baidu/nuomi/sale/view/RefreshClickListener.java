/*
 * Index by index, copies the check flag of each pair in the dialog's items list onto the pair the
 * adapter shows, then refreshes the list and closes the dialog.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import java.util.List;

// Cancel button of a CheckableListDialog: puts back the check marks the dialog opened with
class RefreshClickListener implements View.OnClickListener {
    final CustomDialog.CheckableListDialog dialog;

    RefreshClickListener(CustomDialog.CheckableListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> shown = dialog.adapter.getArray();
        // Copying stops at the end of the shorter list; if items is null nothing is copied, but
        // the dialog still refreshes and closes.
        for (int i = 0; dialog.items != null && i < dialog.items.size() && i < shown.size(); i++) {
            shown.get(i).value = dialog.items.get(i).value;
        }
        dialog.notifyItemsChanged();
        dialog.dismiss();
    }
}
