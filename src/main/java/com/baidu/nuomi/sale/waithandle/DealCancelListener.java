/*
 * Dialog cancel hook that cancels the given string request, so cancelling the dialog also stops
 * the pending network call.
 */
package com.baidu.nuomi.sale.waithandle;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class DealCancelListener implements DialogInterface.OnCancelListener {
    DealCancelListener(DistributeDealFragment fragment, StringRequest request) {
        this.fragment = fragment;
        this.listener = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.listener.cancel();
    }

    final DistributeDealFragment fragment;
    final StringRequest listener;
}
