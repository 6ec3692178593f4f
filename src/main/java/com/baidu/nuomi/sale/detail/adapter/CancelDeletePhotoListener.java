/*
 * Closes the delete-confirmation dialog built by DeletePhotoListener and leaves the adapter's
 * photo list untouched, so the user backs out of deleting.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;

class CancelDeletePhotoListener implements View.OnClickListener {

    final DeletePhotoListener deleteListener;
    final CustomDialog.TipDialog dialog;

    CancelDeletePhotoListener(DeletePhotoListener deleteListener, CustomDialog.TipDialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
