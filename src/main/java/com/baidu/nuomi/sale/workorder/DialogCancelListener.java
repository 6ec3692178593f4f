/*
 * Negative-button handler for the photo source dialog; pressing it cancels the dialog, so no photo
 * source is chosen.
 */
package com.baidu.nuomi.sale.workorder;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final CreateWorkOrderFragment fragment;

    DialogCancelListener(CreateWorkOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
