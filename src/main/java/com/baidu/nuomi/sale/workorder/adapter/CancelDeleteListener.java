/*
 * Handles the cancel button of the delete-photo dialog by only dismissing it, so the photo and its
 * path stay in the adapter's lists.
 */
package com.baidu.nuomi.sale.workorder.adapter;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class CancelDeleteListener implements android.view.View.OnClickListener {
    final CustomDialog.TipDialog dialog;
    final DeletePhotoClickListener parent;

    CancelDeleteListener(DeletePhotoClickListener deletephotoclicklistener, CustomDialog.TipDialog tipdialog) {
        parent = deletephotoclicklistener;
        dialog = tipdialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }
}
