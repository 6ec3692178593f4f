/*
 * Registers as the cancel listener for a dialog shown by the photo fragment and keeps a reference
 * to that fragment, but cancelling the dialog does nothing.
 */
package com.baidu.nuomi.sale.parttime;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    final MaterialMaintainPhotoFragment fragment;
    CancelListener(MaterialMaintainPhotoFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
