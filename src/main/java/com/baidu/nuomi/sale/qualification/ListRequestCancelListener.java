/*
 * Attached to the list fragment's loading dialog. Cancelling that dialog calls cancel on the
 * StringRequest it was built with, so the dialog and its request are cancelled together.
 */
package com.baidu.nuomi.sale.qualification;

import android.content.DialogInterface;

import com.baidu.nuomi.sale.task.StringRequest;

class ListRequestCancelListener implements DialogInterface.OnCancelListener {
    final QualificationListFragment fragment;
    final StringRequest request;

    ListRequestCancelListener(QualificationListFragment fragment, StringRequest request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        request.cancel();
    }
}
