/*
 * Attached to the login loading dialog. When the dialog is cancelled, it cancels the pending login
 * StringRequest. The fragment reference is stored but not read here.
 */
package com.baidu.nuomi.sale.login;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class CancelLoadingListener implements DialogInterface.OnCancelListener {
    final LoginFragmentSale fragment;
    final StringRequest request;
    CancelLoadingListener(LoginFragmentSale fragment, StringRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
