/*
 * Shows a confirmation dialog for deleting the photo at one fixed grid position. Its OK and cancel
 * buttons get ConfirmDeletePhotoListener and CancelDeletePhotoListener, which are handed this
 * listener and the dialog. The confirm side reads this listener's adapter and position to do the
 * removal.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.nuomi.sale.R;
import com.baidu.nuomi.sale.view.CustomDialog;

class DeletePhotoListener implements View.OnClickListener {

    final MyGridViewAdapter adapter;
    final int position;

    DeletePhotoListener(MyGridViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Context context = null;
        // Uses adapter.activity when present and falls back to fragActivity when it is null, so
        // the dialog works in both hosting modes.
        if(adapter.activity == null) {
            context = adapter.fragActivity;
        } else {
            context = adapter.activity;
        }
        CustomDialog.TipDialog dialog = new CustomDialog.TipDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(context.getString(R.string.photo_del_title));
        dialog.setOkButton(context.getString(R.string.photo_del_confirm), new ConfirmDeletePhotoListener(this, dialog));
        dialog.setCancelButton(context.getString(R.string.general_cancel), new CancelDeletePhotoListener(this, dialog));
        dialog.show();
    }
}
