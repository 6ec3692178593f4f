/*
 * Handles a row tap in the dialog's list. It tells the dialog which id was chosen, then tells the
 * optional listener, then closes the dialog. Each row item is a pair whose key is an (id, text)
 * pair and whose value is a Boolean flag.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;
import android.widget.AdapterView;

// A row of a SingleChoiceDialog: marks it, reports its id and closes the dialog
class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final CustomDialog.SingleChoiceDialog dialog;
    final CustomDialog.SingleChoiceDialog.SingleChoiceListener listener;

    SelectItemClickListener(CustomDialog.SingleChoiceDialog dialog,
                            CustomDialog.SingleChoiceDialog.SingleChoiceListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must hold these pairs; any other item type makes this cast throw
        // ClassCastException.
        @SuppressWarnings("unchecked")
        CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean> item =
                (CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>) parent.getItemAtPosition(position);
        // The id is the inner pair's key. It is passed to the dialog before the listener hears of
        // it and before the dialog closes.
        dialog.selectItem(item.key.key);
        if (listener != null) {
            listener.onItemSelected(item.key.key);
        }
        dialog.dismiss();
    }
}
