/*
 * Cancels the StringRequest given at construction when the dialog it is registered on is
 * cancelled, for example by the back key.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class FirmBelongCancelListener implements DialogInterface.OnCancelListener {

    final FirmBelongDetailFragment fragment;
    final StringRequest task;

    FirmBelongCancelListener(FirmBelongDetailFragment f, StringRequest t) {
        fragment = f;
        task = t;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }

}
