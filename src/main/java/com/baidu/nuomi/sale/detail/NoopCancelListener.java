/*
 * Cancel listener that does nothing, for dialogs whose cancellation needs no follow-up.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class NoopCancelListener implements DialogInterface.OnCancelListener{

    final CreateOrEditFragment fragment;

    NoopCancelListener(CreateOrEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
