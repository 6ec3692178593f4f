/*
 * Recomputes the fragment's choose status each time the attached dialog is dismissed, for any
 * reason.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class ChooseStatusDismissListener implements DialogInterface.OnDismissListener {

    final CreateOrEditFragment fragment;

    ChooseStatusDismissListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.updateChooseStatus();
    }
}
