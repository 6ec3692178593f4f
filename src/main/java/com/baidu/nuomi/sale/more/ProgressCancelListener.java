package com.baidu.nuomi.sale.more;

import android.content.DialogInterface;

/**
 * When the manual update check's progress dialog is cancelled, aborts the pending UpdateChecker
 * request with its listener; if the request or service is already null, cancelling does nothing.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final UpdateChecker owner;

    ProgressCancelListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.request != null && owner.mapiService != null) {
            owner.mapiService.abort(owner.request, owner.requestListener, true);
        }
    }
}
