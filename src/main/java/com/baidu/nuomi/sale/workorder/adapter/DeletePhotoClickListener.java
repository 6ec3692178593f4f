/*
 * Asks for confirmation before a photo is deleted from the grid. The dialog's confirm button
 * removes the photo at the stored position, and its cancel button just closes the dialog.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CustomDialog;

class DeletePhotoClickListener implements android.view.View.OnClickListener {
    final WorkOrderPicAdapter adapter;
    final int position;

    DeletePhotoClickListener(WorkOrderPicAdapter workorderpicadapter, int i) {
        adapter = workorderpicadapter;
        position = i;
    }

    public void onClick(View view) {
        final CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(adapter.activity);
        // Marked not cancelable, so the dialog is meant to close only through one of its two
        // buttons.
        dialog.setCancelable(false);
        dialog.setMessage(adapter.activity.getString(R.string.photo_del_title));
        dialog.setOkButton(adapter.activity.getString(R.string.photo_del_confirm), new ConfirmDeleteListener(this, dialog));
        dialog.setCancelButton(adapter.activity.getString(R.string.general_cancel), new CancelDeleteListener(this, dialog));
        dialog.show();
    }
}
