/*
 * When the loading dialog is cancelled, aborts the fragment's business-area list request through
 * the fragment's API service. A null request field means there is nothing to cancel.
 */
package com.baidu.nuomi.sale.detail;

import android.content.DialogInterface;

class BizareaLoadingCancelListener implements DialogInterface.OnCancelListener {

    final BizareaLoadingCallback parent;

    BizareaLoadingCancelListener(BizareaLoadingCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (parent.fragment.mBizareaListRequestApi != null) {
            parent.fragment.mBizareaListRequestApi.cancel(parent.fragment.mapiService());
        }
    }
}
