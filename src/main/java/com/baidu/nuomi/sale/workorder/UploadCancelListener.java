/*
 * Cancel listener given to the loading dialog that CreateWorkOrderFragment shows while photos
 * upload; it receives that dialog's cancel event.
 */
package com.baidu.nuomi.sale.workorder;

import android.content.DialogInterface;

class UploadCancelListener implements DialogInterface.OnCancelListener {

    final CreateWorkOrderFragment fragment;

    UploadCancelListener(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
