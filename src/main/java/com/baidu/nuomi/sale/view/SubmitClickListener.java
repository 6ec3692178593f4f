/*
 * On a tap, hands the list it was built with to the dialog's listener, if there is one, and then
 * closes the dialog.
 */
package com.baidu.nuomi.sale.view;

import android.view.View;

import java.util.List;

// OK button of a CheckableListDialog: hands the checked items on and closes the dialog
class SubmitClickListener implements View.OnClickListener {
    final CustomDialog.CheckableListDialog dialog;
    /**
     * The list is held by reference, so check flags changed on its pairs before the tap reach the
     * listener.
     */
    final List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> items;

    SubmitClickListener(CustomDialog.CheckableListDialog dialog,
                        List<CustomDialog.IdTextPair<CustomDialog.IdTextPair<Integer, String>, Boolean>> items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onConfirm(items);
        }
        dialog.dismiss();
    }
}
