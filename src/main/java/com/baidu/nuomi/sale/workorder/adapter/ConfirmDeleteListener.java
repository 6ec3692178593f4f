/*
 * Handles the confirm button of the delete-photo dialog. It dismisses the dialog, removes the
 * entry at the tapped position from both the image list and the path list, and then refreshes the
 * grid.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class ConfirmDeleteListener implements android.view.View.OnClickListener {
    final CustomDialog.TipDialog dialog;
    final DeletePhotoClickListener parent;

    ConfirmDeleteListener(DeletePhotoClickListener deletephotoclicklistener, CustomDialog.TipDialog tipdialog) {
        parent = deletephotoclicklistener;
        dialog = tipdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
        try {
            parent.adapter.imageList.remove(parent.position);
            parent.adapter.imagePaths.remove(parent.position);
            parent.adapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException indexoutofboundsexception) {
            indexoutofboundsexception.printStackTrace();
        }
    }
}
