/*
 * Confirms a photo deletion. It closes the dialog, then removes the photo at the position captured
 * by the originating DeletePhotoListener from the adapter's list and refreshes the grid.
 */
package com.baidu.nuomi.sale.detail.adapter;

import android.view.View;

import com.baidu.nuomi.sale.view.CustomDialog;
import com.baidu.tuan.util.Logger;

class ConfirmDeletePhotoListener implements View.OnClickListener {

    final DeletePhotoListener deleteListener;
    final CustomDialog.TipDialog dialog;

    ConfirmDeletePhotoListener(DeletePhotoListener deleteListener, CustomDialog.TipDialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the dialog closes even if the removal below fails.
        dialog.dismiss();

        try {
            // Removes by index; if the position is no longer inside the list, the
            // IndexOutOfBoundsException is logged and notifyDataSetChanged is skipped.
            deleteListener.adapter.storefrontImageArr.remove(deleteListener.position);
            deleteListener.adapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.error("mygridviewadapter remove photo error.");
        }
    }
}
