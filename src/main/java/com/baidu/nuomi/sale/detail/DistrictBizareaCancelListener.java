/*
 * When the loading dialog is cancelled, cancels the fragment's district/business-area lookup
 * through its API service. Nothing happens if that request field is null.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class DistrictBizareaCancelListener implements DialogInterface.OnCancelListener {

    final DistrictBizareaLoadingCallback parent;

    DistrictBizareaCancelListener(DistrictBizareaLoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.fragment.mDistrictBizareaByXYApi != null) {
            parent.fragment.mDistrictBizareaByXYApi.cancel(parent.fragment.mapiService());
        }
    }
}
